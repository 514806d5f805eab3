/*
 * Supplies the collator panel labels, including the text shown under key none when no value is
 * set.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

public class CollatorPanelRes extends ListResourceBundle {

    static Object[][] contents = {
        {"none",        "[not set]"},
        {"Locale",      "Locale"},
        {"Collatortype","Collation Type:"},
        {"properties",  "Collator Properties:"},
    };

    protected Object[][] getContents() { return contents; }
}
