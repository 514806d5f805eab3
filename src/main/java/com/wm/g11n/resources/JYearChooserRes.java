/*
 * Gives the lower and upper year limits of the year chooser.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

public class JYearChooserRes extends ListResourceBundle {

    /**
     * The limits are strings, so callers must parse them, giving 1900 and 2100.
     */
    static Object[][] contents = {
        // lower year limit
        {"LowerLimit", "1900"},
        // upper year limit
        {"UpperLimit", "2100"}
    };

    protected Object[][] getContents() { return contents; }
}
