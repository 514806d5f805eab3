package com.wm.g11n.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TimeZone;

/**
 * The date and time patterns of a locale, by DateFormat style (FULL to SHORT), and its time zone.
 * Like NumberFormatContext, the patterns come from LocaleElementsNXL where a locale has
 * DateTimePatterns, else from the JDK.
 */
public class DateFormatContext implements Serializable {

    private static final String DATETIME_PATTERNS = "DateTimePatterns";
    private static final String FORMAT_ELEMENTS   = "com.wm.g11n.resources.LocaleElementsNXL";

    private Locale   m_locale        = null;
    /**
     * The default zone is read when the object is built.
     */
    private TimeZone m_timeZone      = TimeZone.getDefault();
    /**
     * Both arrays are indexed by DateFormat style, FULL (0) to SHORT (3). They stay null until
     * setLocale.
     */
    private String[] m_datePatterns  = new String[4];
    private String[] m_timePatterns  = new String[4];
    /**
     * The time goes to {0} and the date to {1}, so this default puts the date first.
     */
    private String   m_dateTimePattern = "{1} {0}";

    DateFormatContext() {
    }

    public static DateFormatContext getDateFormatContext(Locale loc) {
       DateFormatContext context = new DateFormatContext();
       context.setLocale(loc);
       return context;
    }

    /**
     * DateTimePatterns holds the time patterns FULL to SHORT, the date patterns FULL to SHORT, then
     * the pattern joining them.
     */
    private void loadLocaleData(Locale loc) {
       try {
           String[] patterns = wmResourceBundleLoader.getBundle(FORMAT_ELEMENTS, loc).getStringArray(DATETIME_PATTERNS);
           // The array needs at least 9 entries. Example: style LONG (1) reads the time pattern at
           // index 1 and the date pattern at index 5; index 8 is the joining pattern.
           for (int style = DateFormat.FULL; style <= DateFormat.SHORT; style++) {
               m_timePatterns[style] = patterns[style];
               m_datePatterns[style] = patterns[style + 4];
           }
           m_dateTimePattern = patterns[8];
       } catch (MissingResourceException e) {
           for (int style = DateFormat.FULL; style <= DateFormat.SHORT; style++) {
               // toPattern needs SimpleDateFormat. Any other DateFormat class returned here would
               // fail the cast.
               m_timePatterns[style] = ((SimpleDateFormat) DateFormat.getTimeInstance(style, loc)).toPattern();
               m_datePatterns[style] = ((SimpleDateFormat) DateFormat.getDateInstance(style, loc)).toPattern();
           }
           m_dateTimePattern = "{1} {0}";
       }
    }

    public void setLocale(Locale loc) {
        m_locale = loc;
        // All patterns are reloaded, which drops any earlier setDatePattern or setTimePattern.
        loadLocaleData(loc);
    }

    public Locale getLocale() {
        return m_locale;
    }

    public void setTimeZone(TimeZone tz) {
        m_timeZone = tz;
    }

    public TimeZone getTimeZone() {
        return m_timeZone;
    }

    public void setDatePattern(int style, String pattern) {
        m_datePatterns[style] = pattern;
    }

    public String getDatePattern(int style) {
        return m_datePatterns[style];
    }

    public void setTimePattern(int style, String pattern) {
        m_timePatterns[style] = pattern;
    }

    public String getTimePattern(int style) {
        return m_timePatterns[style];
    }

    /**
     * The MessageFormat pattern joining a time ({0}) and a date ({1}).
     */
    public String getDateTimePattern() {
        return m_dateTimePattern;
    }

    /**
     * A key that changes with the locale, the time zone and every pattern.
     */
    public String generateCacheKey() {
        StringBuffer key = new StringBuffer();
        String sep = ":";
        key.append(m_locale).append(sep).append(m_timeZone.getID());
        // Example: "en_US:GMT", then the date and time pattern of each style from FULL to SHORT,
        // each after ':'.
        for (int style = DateFormat.FULL; style <= DateFormat.SHORT; style++)
            key.append(sep).append(m_datePatterns[style]).append(sep).append(m_timePatterns[style]);
        return key.toString();
    }
}
