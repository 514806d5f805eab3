package com.wm.g11n.util;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

public class DateFormatUtil {
    private DateFormatContext m_context = null;

    public DateFormatUtil() {
    }

    public void setDateFormatContext(DateFormatContext context) {
        m_context = context;
    }

    public DateFormatContext getDateFormatContext() {
        return m_context;
    }

    /**
     * A DateFormat of the context's patterns and time zone. A style of -1 leaves its part out;
     * ustyle, when not -1, adds the time zone, short for MEDIUM and SHORT, long for FULL and LONG.
     * A smart format parses leniently.
     * @return the DateFormat, or null if there is no context
     */
    public DateFormat getDateFormat(int dateStyle, int timeStyle, int ustyle, boolean smart) {
        if (m_context == null) return null;
        String pattern;
        // Example: with "{1} {0}", time "HH:mm" and date "yyyy-MM-dd", the pattern becomes
        // "yyyy-MM-dd HH:mm".
        if (dateStyle >= 0 && timeStyle >= 0)
            pattern = MessageFormat.format(m_context.getDateTimePattern(),
                    m_context.getTimePattern(timeStyle), m_context.getDatePattern(dateStyle));
        else if (dateStyle >= 0)
            pattern = m_context.getDatePattern(dateStyle);
        else
            pattern = m_context.getTimePattern(timeStyle);
        // FULL (0) and LONG (1) get "zzzz". MEDIUM (2) and SHORT (3) get "z".
        if (ustyle >= 0)
            pattern = pattern + (ustyle <= DateFormat.LONG ? " zzzz" : " z");
        SimpleDateFormat format = new SimpleDateFormat(pattern, m_context.getLocale());
        format.setTimeZone(m_context.getTimeZone());
        format.setLenient(smart);
        return format;
    }
}
