package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * gParseExceptionMessages holds the messages of gParseException: msg is the pattern, with {0} the
 * reason, {1} the error offset and {2} the input; the other keys are the reasons.
 */
public class gParseExceptionMessages extends ListResourceBundle {
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Only the reasons carry a GLX.005 code, so it appears once, at the start. E.g.
     * "[GLX.005.0001] Illegal character at offset 1 in "1x3"".
     */
    private static final Object[][] contents = {
        {"msg", "{0} at offset {1} in \"{2}\""},
        {"illegal", "[GLX.005.0001] Illegal character"},
        {"decimal", "[GLX.005.0002] Misplaced decimal separator"},
        {"group", "[GLX.005.0003] Misplaced grouping separator"},
        {"sign", "[GLX.005.0004] Ambiguous or misplaced sign"},
        {"exponent", "[GLX.005.0005] Malformed exponent"},
        {"range", "[GLX.005.0006] Value out of range"},
        {"integer", "[GLX.005.0007] Fraction in an integer value"},
        {"null", "[GLX.005.0008] Missing value"},
        {"date_separator", "[GLX.005.0009] Misplaced date separator"},
        {"date_value", "[GLX.005.0010] Invalid date value"},
        {"surrogate", "[GLX.005.0011] Malformed surrogate pair"},
        {"internal", "[GLX.005.0100] Internal error"},
        {"unknown_error", "[GLX.005.0000] Unknown error"},
    };
}
