package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * Keys missing here fall back through getBundle to the parent bundle of the same base name.
 */
public class LocaleElementsNXL_ar extends ListResourceBundle {

    /**
     * Negative patterns put the minus last, so -1234.5 formats as "1,234.5-". The ¤ sign is
     * replaced by the currency symbol. z leads the long time patterns, matching "before" in
     * timezone.
     */
    private static final Object[][] content = {
        /*
           NumberPatterns - number, currency and percent patterns
        */
        { "NumberPatterns", new String[] {
             "#,##0.###;#,##0.###-",
             "\u00A4 #,##0.###;\u00A4 #,##0.###-",
             "#,##0%", } },
         
         /*
           DateTimePatterns
           Index 0-3: full, long, medium and short time patterns
           Index 4-7: full, long, medium and short date patterns
           Index 8: DateTime Format pattern
         */
        { "DateTimePatterns", new String[] {
             "z hh:mm:ss a",
             "z hh:mm:ss a",
             "hh:mm:ss a",
             "hh:mm a",
             "dd MMMM, yyyy",
             "dd MMMM, yyyy",
             "dd/MM/yyyy",
             "dd/MM/yy",
             "{1} {0}", } },
         
         /*
           date_del, time_del, am_pm_designator
         */
        { "date_del", "/" },
        { "am_pm_designator", new String[] {"after", " "} },
        { "time_del", new String[] {":", "."} },
        { "time_pattern", new String[] {"HH", "hh", "mm", "ss", "SSS"} },
         /*
           timezone : position ("before"/"after") and separator
         */
        { "timezone", new String[] {"before", " "} },
        };

    protected Object[][] getContents() { return content; }
}
