package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * <code>UCACollatorDisplayNames</code> contains all readable names of
 * the <code>UCACollator</code> attributes, suitable for displaying
 * on input GUI and similar.
 *
 * <p>All keys are case-sensitive
 */
public class UCACollatorDisplayNames extends ListResourceBundle
{
    protected Object[][] getContents() { return contents; }

    /**
     * displayNamePattern shows only argument {1}; a {0} passed with it is left out of the text.
     * propertySeparator joins several property values.
     */
    static Object[][] contents = {
        {"DisplayName",               "Unicode Collation Algorithm"},
        {"displayNamePattern",        "UCA ({1})"},
        {"propertySeparator",         ","},
        {"strength",                  "Strength"},
        {"decomposition",             "Decomposition"},
        {"identical",                 "Identical"},
        {"primary",                   "Primary"},
        {"secondary",                 "Secondary"},
        {"tertiary",                  "Tertiary"},
        {"quaternary",                "Quaternary"},
        {"canonical",                 "Canonical"},
        {"none",                      "None"},
    };
}
