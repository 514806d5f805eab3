package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * <code>BinaryCollatorDisplayNames</code> contains all readable names of
 * the <code>BinaryCollator</code> attributes, suitable for displaying
 * on input GUI and similar.
 *  
 * <p>All keys are case-sensitive
 */

public class BinaryCollatorDisplayNames extends ListResourceBundle {

    protected Object[][] getContents() { return contents; }

    /**
     * displayNamePattern shows only argument {1} and drops {0}. For example, {1} = "Case
     * Sensitive" gives "Binary (Case Sensitive)".
     */
    static Object[][] contents = {
        {"DisplayName",               "Simple Binary Compare"},

        {"case",                      "Case Sensitive"},
        {"insensitive",               "Case Insensitive"},
        {"sensitive",                 "Case Sensitive"},
        {"displayNamePattern",        "Binary ({1})"},
        {"propertySeparator",         ","},

    };

}
