package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * The base of the LocaleElementsNXL bundles. There are no NumberPatterns or DateTimePatterns
 * here, so locales without their own take the JDK's.
 */
public class LocaleElementsNXL extends ListResourceBundle {

    /**
     * An empty table: every lookup goes to the parent bundle, or throws MissingResourceException.
     */
    private static final Object[][] content = {
     };

    protected Object[][] getContents() { return content; }
}
