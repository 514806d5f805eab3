/*
 * Provides the Base32 error messages, keyed by short names, as a ListResourceBundle.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * Base32Messages is a list resource bundle containing the Base32
 * error messages.
 */

public class Base32Messages extends ListResourceBundle {
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * getString matches keys character for character, so a lookup key must equal its entry
     * exactly.
     */
    private static final Object[][] contents = {
        {"errorCanonicalLength",
        "[GLX.001.0200] Non-canonical Base32 string length."},
        {"errorCanonicalEnd ",
        "[GLX.001.0201] Non-canonical bits at end of Base32 string."},
        {"errorInvalidChar ",
        "[GLX.001.0202] Invalid character in Base32 string."},
    };
}
