package com.wm.g11n.util.data;

import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

/**
 * available: the Olson time zone IDs that the JDK knows.
 */
public class tzdata extends ListResourceBundle {
    static final Object[][] contents = {
        {"available", new Vector<String>(Arrays.asList(TimeZone.getAvailableIDs()))},
    };

    protected Object[][] getContents() {
        return contents;
    }
}
