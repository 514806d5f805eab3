/*
 * Gives Greek date and time patterns, the date and time delimiters, time field letters and the
 * time zone's placement.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

public class LocaleElementsNXL_el extends ListResourceBundle {

    /**
     * DateTimePatterns has nine entries: full to short time patterns at 0-3, full to short date
     * patterns at 4-7, and at 8 a pattern joining the date {1} and the time {0}. All four times
     * use h, the 12-hour clock, so they carry the a marker.
     */
    private static final Object[][] content = {
        /*
           DateTimePatterns
         */
        { "DateTimePatterns", new String[] {
             "h:mm:ss a z",
             "h:mm:ss a z",
             "h:mm:ss a",
             "h:mm a",
             "EEEE, d MMMM yyyy",
             "d MMMM yyyy",
             "d MMM yyyy",
             "d/M/yyyy",
             "{1} {0}", } },
        /*
           date_del, am_pm_designator, time_del
         */
        { "date_del", "/" },
        { "am_pm_designator", new String[] {"after", " "} },
        { "time_del", new String[] {":", "."} },
        { "time_pattern", new String[] {"HH", "hh", "mm", "ss", "SSS"} },
         /*
           timezone : position ("before"/"after") and separator
         */
        { "timezone", new String[] {"after", " "} },
     };

    protected Object[][] getContents() { return content; }
}
