package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * The base of the LocaleElementsNXL bundles: the number patterns for locales without their own.
 * There is no DateTimePatterns here, so locales without their own take the JDK's.
 */
public class LocaleElementsNXL extends ListResourceBundle {

    private static final Object[][] content = {
        { "NumberPatterns", new String[] {
             "#,##0.###;-#,##0.###",
             "\u00A4 #,##0.00;-\u00A4 #,##0.00",
             "#,##0%", } },
     };

    protected Object[][] getContents() { return content; }
}
