package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * This is the resource bundle used to get the display names of the
 * calendars.
 */

public class CalendarDisplayNames extends ListResourceBundle {
    protected Object[][] getContents() { return displayNames; }

    /**
     * The array is declared String[][] but returned as Object[][]. Storing a non-String value into
     * it throws ArrayStoreException.
     */
    protected static final String[][] displayNames = {
        {"Java", "Gregorian [Java]"},
        {"Gregorian", "Gregorian [ICU]"},
        {"Arabic", "Arabic [ICU]"},
        {"Hebrew", "Hebrew [ICU]"},
        {"Buddhist", "Buddhist [ICU]"},
        {"Chinese", "Chinese [ICU]"},
        {"Japanese", "Japanese [ICU]"},
        {"Islamic", "Islamic [ICU]"},
    };
}
