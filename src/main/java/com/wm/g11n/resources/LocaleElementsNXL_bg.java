package com.wm.g11n.resources;

import java.util.ListResourceBundle;

public class LocaleElementsNXL_bg extends ListResourceBundle {

    /**
     * The zone follows the time, as in "HH:mm:ss z", which matches "after" in timezone. The
     * time_pattern tokens are SimpleDateFormat letters for 24-hour hour, 12-hour hour, minute,
     * second and millisecond.
     */
    private static final Object[][] content = {
        /*
           DateTimePatterns - date/time formats Index meaning:
           Index 0-3: full, long, medium and short time patterns
           Index 4-7: full, long, medium and short date patterns
           Index 8: DateTime Format pattern
          */
        { "DateTimePatterns", new String[] {
             "HH:mm:ss z",
             "HH:mm:ss z",
             "H:mm:ss",
             "H:mm",
             "EEEE, yyyy, MMMM d",
             "EEEE, yyyy, MMMM d",
             "yyyy-M-d",
             "yy-M-d",
             "{1} {0}", } },
         
        /*
           date_del, time_del, am_pm_designator
          */
        { "date_del", "-" },
        { "am_pm_designator", new String[] {"after", " "} },
        { "time_del", new String[] {":", "."} },
        { "time_pattern", new String[] {"HH", "hh", "mm", "ss", "SSS"} },
         /*
           timezone : position ("before"/"after") and separator
         */
        { "timezone", new String[] {"after", " "}},
        };

    protected Object[][] getContents() { return content; }
}
