/*
 * Maps each short collator type key (java, uca or binary) to a fully qualified collator class name
 * stored as a string.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

public class CollatorFactoryData extends ListResourceBundle {

    static Object[][] contents = { 
        {"java",      "com.wm.g11n.text.JavaCollator"},
        {"uca",       "com.wm.g11n.text.UCACollator"},
        {"binary",    "com.wm.g11n.text.BinaryCollator"},
    };

    protected Object[][] getContents() { return contents; }
}
