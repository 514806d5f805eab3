/*
 * Supplies the GLX.004-coded messages for failing to open, to be allowed to write, or to name an
 * output file.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * encodingUtilsMessages holds the messages of encodingUtils' file errors.
 */
public class encodingUtilsMessages extends ListResourceBundle {
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * None of these messages takes a MessageFormat argument.
     */
    private static final Object[][] contents = {
        {"fnf.exception", "[GLX.004.0001] The file cannot be created or opened for writing."},
        {"security.exception", "[GLX.004.0002] Writing the file is not permitted."},
        {"nullpointer.exception", "[GLX.004.0003] No file name was given."},
    };
}
