/*
 * Supplies the error texts shared by the encoders and decoders as a ListResourceBundle, keyed by
 * short names such as overflow or surrogateErr.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * Contains error messages which are common to encoders and decoders.
 */
public class AceMessages extends ListResourceBundle
{

    protected Object[][] getContents()
    {
        return content;
    }

    /**
     * Each row is a key and its message, and each message starts with a bracketed code so a logged
     * error can be traced to its entry.
     */
    private static final Object[][] content = {
        {"overflow", "[GLX.001.0001] ParseException: Positioning string overflow."},
        {"base", "[GLX.001.0002] ParseException: Base value exceeded allowable range."},
        {"maxint", "[GLX.001.0003] ParseException: Value returned exceeded the largest possible Unicode character."},
        {"prange", "[GLX.001.0004] ParseException: Input character out of range."},
        {"javaIDFault", "[GLX.002.0005] Encoding Error: one of the chars returned isn't a valid Java ID part, which should be impossible."},
        {"surrogateErr","[GLX.001.0005] Encoding Error: Malformed or illegal surrogate sequence."},
        {"range", "[GLX.001.0105] ParseException: Tried to insert the decoded character beyond the end of the string."},
    };
}
