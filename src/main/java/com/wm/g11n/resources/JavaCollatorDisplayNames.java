package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * <code>JavaCollatorDisplayNames</code> contains all readable names of
 * the <code>JavaCollator</code> attributes, suitable for displaying
 * on input GUI and similar.
 *  
 * <p>All keys are case-sensitive
 */

public class JavaCollatorDisplayNames extends ListResourceBundle
{

    protected Object[][] getContents() { return contents; }

    /**
     * Only argument {1} appears in displayNamePattern: {1} = "Primary,Full" gives "Java
     * (Primary,Full)". propertySeparator is a bare comma with no space.
     */
    static Object[][] contents = {
        {"DisplayName",               "Java Collator"},
        
        {"decomposition",             "Decomposition"},
        {"canonical",                 "Canonical"},
        {"full",                      "Full"},
        {"none",                      "None"},
        
        {"strength",                  "Strength"},
        {"identical",                 "Identical"},
        {"primary",                   "Primary"},
        {"secondary",                 "Secondary"},
        {"tertiary",                  "Tertiary"},

        {"displayNamePattern",        "Java ({1})"},
        {"propertySeparator",         ","},

    };

}
