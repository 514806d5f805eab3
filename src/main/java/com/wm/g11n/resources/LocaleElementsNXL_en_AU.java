/*
 * Overrides only the date and time patterns for Australian English; when loaded through
 * ResourceBundle.getBundle, the other keys come from the parent bundle LocaleElementsNXL_en.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

public class LocaleElementsNXL_en_AU extends ListResourceBundle {

    /**
     * The short date d/MM/yyyy pads the month to two digits but not the day.
     */
    private static final Object[][] content = {
        /*
           DateTimePatterns
        */
        { "DateTimePatterns", new String[] {
             "hh:mm:ss a z",
             "H:mm:ss",
             "HH:mm:ss",
             "HH:mm",
             "EEEE, d MMMM yyyy",
             "d MMMM yyyy",
             "d/MM/yyyy",
             "d/MM/yy",
             "{1} {0}", } },
     };
    
    protected Object[][] getContents() { return content; }
}
