/*
 * Tests NumberUtils parsing and formatting: localized digits, separators and exponents parsed into
 * each requested number type, the error type and offset for rejected text, and the locale's
 * decimal separator on output.
 */
package com.wm.g11n.text;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class NumberUtilsTest {

    /**
     * Runs a parse that must fail and returns its exception, so a test can check the error type
     * and offset.
     */
    private static gParseException failure(String text, Locale locale, Number min, Number max, int type, boolean strict) {
        try {
            NumberUtils.parse(text, locale, min, max, type, strict);
        } catch (gParseException e) {
            return e;
        }
        fail(text);
        // fail always throws, so this return exists only because Java requires every path to
        // return a value.
        return null;
    }

    @Test
    public void parsesLocalizedNumbersIntoTheRequestedType() throws gParseException {
        assertEquals(Double.valueOf(1234.5), NumberUtils.parse("1,234.5", Locale.US, NumberUtils.TYPE_DOUBLE, false));
        assertEquals(Double.valueOf(1234.5), NumberUtils.parse("1.234,5", Locale.GERMANY, NumberUtils.TYPE_DOUBLE, false));
        // The French group separator here is the narrow no-break space, and the minus sign leads.
        assertEquals(Double.valueOf(-1234.5), NumberUtils.parse("-1\u202f234,5", Locale.FRANCE, NumberUtils.TYPE_DOUBLE, false));
        assertEquals(Integer.valueOf(123), NumberUtils.parse("\u0661\u0662\u0663", new Locale("ar", "EG"), NumberUtils.TYPE_INTEGER, false));
        assertEquals(Long.valueOf(123), NumberUtils.parse("\uff11\uff12\uff13", Locale.JAPAN, NumberUtils.TYPE_LONG, false));
        // With the German decimal comma, 1,5E3 is 1.5 times 1000, which is 1500.
        assertEquals(Double.valueOf(1500), NumberUtils.parse("1,5E3", Locale.GERMANY, NumberUtils.TYPE_DOUBLE, false));
        // In strict mode parentheses mark a negative value, and a zero fraction such as 12.00 is
        // still accepted as an integer.
        assertEquals(Integer.valueOf(-42), NumberUtils.parse("(42)", Locale.US, NumberUtils.TYPE_INTEGER, true));
        assertEquals(Integer.valueOf(12), NumberUtils.parse("12.00", Locale.US, NumberUtils.TYPE_INTEGER, true));
        assertEquals(Float.valueOf(3.14159265f), NumberUtils.parse("3.14159265", Locale.US, NumberUtils.TYPE_FLOAT, false));
        // Nineteen fraction digits exceed a double's precision, so the parse must round to the
        // same double as the literal.
        assertEquals(Double.valueOf(0.1234567890123456789), NumberUtils.parse("0,1234567890123456789", Locale.GERMANY, NumberUtils.TYPE_DOUBLE, false));
    }

    @Test
    public void failuresNameReasonAndOffset() {
        // Strict mode rejects a nonzero fraction for an integer at offset 2, the decimal point.
        // Without strict mode the same kind of input gives an out-of-range error instead.
        assertEquals("[GLX.005.0007] Fraction in an integer value at offset 2 in \"12.50\"",
            failure("12.50", Locale.US, null, null, NumberUtils.TYPE_INTEGER, true).getLocalizedMessage(Locale.US));
        assertEquals(gParseException.VALUE_OUT_OF_RANGE_ERROR, failure("12.5", Locale.US, null, null, NumberUtils.TYPE_INTEGER, false).getErrorType());
        assertEquals(gParseException.VALUE_OUT_OF_RANGE_ERROR, failure("150", Locale.US, 0, 100, NumberUtils.TYPE_INTEGER, false).getErrorType());
        // 3E2 is 300, above a byte's maximum of 127, and 1E39 is above the largest float, about
        // 3.4E38.
        assertEquals(gParseException.VALUE_OUT_OF_RANGE_ERROR, failure("3E2", Locale.US, null, null, NumberUtils.TYPE_BYTE, false).getErrorType());
        assertEquals(gParseException.VALUE_OUT_OF_RANGE_ERROR, failure("1E39", Locale.US, null, null, NumberUtils.TYPE_FLOAT, false).getErrorType());
        assertEquals(gParseException.GROUP_SEPARATOR_ERROR, failure("1,,2", Locale.US, null, null, NumberUtils.TYPE_INTEGER, false).getErrorType());
        gParseException illegal = failure("1x2", Locale.GERMANY, null, null, NumberUtils.TYPE_INTEGER, false);
        assertEquals(gParseException.ILLEGAL_CHARACTER, illegal.getErrorType());
        assertEquals(1, illegal.getErrorOffset());
        assertEquals(gParseException.EXPONENT_ERROR, failure("1E3x", Locale.GERMANY, null, null, NumberUtils.TYPE_DOUBLE, false).getErrorType());
        gParseException noDigits = failure("1E", Locale.US, null, null, NumberUtils.TYPE_DOUBLE, false);
        assertEquals(gParseException.EXPONENT_ERROR, noDigits.getErrorType());
        // Offset 2 is the end of the text, where exponent digits were expected.
        assertEquals(2, noDigits.getErrorOffset());
    }

    @Test
    public void formatsWithLocaleSeparators() throws gParseException {
        // Formatting adds no group separator, only the locale's decimal separator.
        assertEquals("-1234,5", NumberUtils.formatDouble(-1234.5, Locale.GERMANY));
        assertEquals("1234.5", NumberUtils.formatDouble(1234.5, Locale.US));
        assertEquals("1,5", NumberUtils.formatFloat(1.5f, Locale.FRANCE));
        assertEquals("0.25", NumberUtils.formatFloat(0.25f, Locale.US));
    }
}
