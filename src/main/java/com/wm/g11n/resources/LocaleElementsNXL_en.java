/*
 * Gives English number patterns, the date and time delimiters, time field letters and the time
 * zone's placement.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

public class LocaleElementsNXL_en extends ListResourceBundle {

    /**
     * NumberPatterns holds the number, currency and percent patterns in that order. The number
     * pattern renders 1234.5678 as 1,234.568, and the currency pattern puts the currency sign
     * before an amount with two decimals.
     */
    private static final Object[][] content = {
        /* NumberPatterns
         */
        { "NumberPatterns", new String[] {
             "#,##0.###;-#,##0.###",
             "\u00A4#,##0.00;-\u00A4#,##0.00",
             "#,##0%", } },
        /* date_del, am_pm_designator, time_del
         */
        { "date_del", "/" },
        { "am_pm_designator", new String[] {"after", " "} },
        { "time_del", new String[] {":", "."} },
        { "time_pattern", new String[] {"HH", "hh", "mm", "ss", "SSS"} },
         /* timezone : position ("before"/"after") and separator
         */
        { "timezone", new String[] {"after", " "} },
     };
     
    protected Object[][] getContents() { return content; }
}
