/*
 * Maps calendar IDs, which are the keys of a display-name bundle, to JDK or ICU4J calendars and to
 * localized names. getICUType turns an ID into an ICU type and checks it against the bundle keys.
 * Both factory methods go through it, so an unknown ID throws IllegalArgumentException.
 */
package com.wm.g11n.util;

import com.ibm.icu.util.ULocale;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TreeSet;

/**
 * Makes calendars from the IDs of resources.CalendarDisplayNames: "Java" is the JDK's Gregorian
 * calendar, the others are ICU4J's calendar types.
 */
public class CalendarFactory {
    private static final String DISPLAY_NAMES = "com.wm.g11n.resources.CalendarDisplayNames";

    private static String getICUType(String id) {
        if (id == null) throw new IllegalArgumentException("null");
        String type = id.toLowerCase(Locale.ROOT);
        // Java and Arabic are mapped before the key check, so they pass even if the bundle lacks
        // them. Any other ID must match a key including case, while the type returned is
        // lower-case: "Buddhist" gives "buddhist".
        if (type.equals("java")) return "gregorian";
        if (type.equals("arabic")) return "islamic-civil";
        if (!getIDs().contains(id)) throw new IllegalArgumentException(id);
        return type;
    }

    private static TreeSet<String> getIDs() {
        return new TreeSet<String>(Collections.list(
            wmResourceBundleLoader.getBundle(DISPLAY_NAMES, Locale.ROOT).getKeys()));
    }

    public static String getDefaultCalendarID() {
        return "Gregorian";
    }

    /**
     * The JDK's calendar of the type where it has one (Gregorian, Buddhist, Japanese), else the
     * Gregorian one.
     */
    public static Calendar getInstance(String id) {
        String type = getICUType(id);
        // The JDK names the Gregorian type "gregory", and any type it does not offer, such as
        // islamic-civil, falls back to it.
        if (type.equals("gregorian")) type = "gregory";
        if (!Calendar.getAvailableCalendarTypes().contains(type)) type = "gregory";
        return new Calendar.Builder().setCalendarType(type).setInstant(System.currentTimeMillis()).build();
    }

    public static com.ibm.icu.util.Calendar getICUInstance(String id) {
        // The type goes in as the calendar keyword of a ULocale, for example "@calendar=hebrew".
        return com.ibm.icu.util.Calendar.getInstance(new ULocale("@calendar=" + getICUType(id)));
    }

    public static Iterator<String> getAvailable() {
        return getIDs().iterator();
    }

    public static String getDisplayName(String id, Locale locale) {
        try {
            return wmResourceBundleLoader.getBundle(DISPLAY_NAMES, locale).getString(id);
        } catch (MissingResourceException e) {
            // An ID with no name in the bundle is shown as itself.
            return id;
        }
    }
}
