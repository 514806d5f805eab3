package com.wm.g11n.text;

import com.wm.g11n.util.wmResourceBundleLoader;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Date helpers over the invariant patterns of DateUtilsNXLMessages.
 */
public class DateUtils {
    private static final String MESSAGES = "com.wm.g11n.resources.DateUtilsNXLMessages";

    /**
     * Parses an ISO 8601 date in GMT, with or without its time ("2005-10-16",
     * "2005-10-16T12:30:00.00Z"), or one of the invariant GMT patterns.
     * @throws InvalidDateException when no pattern takes the whole input
     */
    public static Date parseIso8601Date(String input) {
        if (input == null) throw new InvalidDateException("null");
        ResourceBundle rb = wmResourceBundleLoader.getBundle(MESSAGES, Locale.ROOT);
        String[] gmt = rb.getStringArray("invariantGmtPatternsNXL");
        // The ISO 8601 pattern is tried first, then the GMT patterns in bundle order, then the
        // fallback pattern. The first pattern that takes the whole text wins.
        String[] patterns = new String[gmt.length + 2];
        patterns[0] = rb.getString("iso8601DatePatternNXL");
        System.arraycopy(gmt, 0, patterns, 1, gmt.length);
        patterns[patterns.length - 1] = rb.getString("fallback_date_string_ymd");
        // Leading and trailing blanks are ignored.
        String text = input.trim();
        for (int i = 0; i < patterns.length; i++) {
            SimpleDateFormat format = new SimpleDateFormat(patterns[i], Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // With strict parsing and the end check, out-of-range fields and trailing text are
            // refused. For example, "2005-10-16x" stops before the x and fails every pattern.
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(text, pos);
            if (date != null && pos.getIndex() == text.length()) return date;
        }
        throw new InvalidDateException(input);
    }
}
