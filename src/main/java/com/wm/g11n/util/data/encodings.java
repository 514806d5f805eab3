package com.wm.g11n.util.data;

import java.nio.charset.Charset;
import java.util.ListResourceBundle;

/**
 * available: the names of the charsets that the JDK offers.
 */
public class encodings extends ListResourceBundle {
    /**
     * A snapshot taken when the class loads, in the sorted order of availableCharsets; charsets
     * that become available later are not listed.
     */
    static final Object[][] contents = {
        {"available", Charset.availableCharsets().keySet().toArray(new String[0])},
    };

    protected Object[][] getContents() {
        return contents;
    }
}
