/*
 * Round-trips sample labels through the Punycode, RACE, LACE and DUDE coders, and checks Base32
 * plus the class-name and NCName escapers. One shared helper requires every encoded label to be
 * pure ASCII with the coder's prefix and to decode back to the input. The other requires malformed
 * input to throw ParseException. The samples include a surrogate pair, so characters beyond the
 * BMP are covered as well.
 */
package com.wm.g11n.text;

import static org.junit.Assert.*;

import java.text.ParseException;

import org.junit.Test;

public class ACECoderTest {
    /**
     * The samples cover Latin with one accented letter, Greek, CJK, a surrogate pair between two
     * ASCII letters, and Hangul.
     */
    private static final String[] LABELS = {"b\u00fccher", "\u03b5\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac",
        "\u4e2d\u6587\u540d\u5b57", "a\ud800\udc41b", "\ud55c\uad6d\uc5b4"};

    private static void assertRoundTrips(ACECoder coder, String prefix) throws ParseException {
        for (String label : LABELS) {
            String encoded = coder.encode(label);
            // Every char of the encoded label must be below 0x80; the encoded label serves as the
            // failure message.
            assertTrue(encoded, encoded.startsWith(prefix) && encoded.chars().allMatch(c -> c < 0x80));
            assertEquals(label, coder.decode(encoded));
        }
    }

    private static void assertMalformed(ACECoder coder, String label) {
        try {
            coder.decode(label);
            fail(label);
        } catch (ParseException expected) {
        }
    }

    @Test
    public void punycode() throws ParseException {
        PunycodeCoder coder = new PunycodeCoder();
        assertRoundTrips(coder, "");
        assertEquals("abc", coder.encode("abc"));
        assertEquals("ab-8w4n", coder.encode("a\ud800\udc41b"));
        // Rejected inputs: a delta too large to fit, a char that is not a digit of the encoding,
        // and a sequence that does not decode to a valid result.
        assertMalformed(coder, "ab-9999999999");
        assertMalformed(coder, "ab-a:b");
        assertMalformed(coder, "ab-99999a");
    }

    @Test
    public void punycodeInJavaMode() throws ParseException {
        // getInstance hands out a new coder on every call, so switching this one to Java mode
        // leaves any other caller's coder unchanged.
        ACECoder coder = ACECoder.getInstance(100);
        assertNotSame(coder, ACECoder.getInstance(100));
        // Java mode produces the 'pq__' prefix and the underscore-separated form shown; a label
        // without that prefix comes back from decode unchanged.
        coder.setJavaMode(true);
        assertEquals("pq__bcher_iib", coder.encode("b\u00fccher"));
        assertEquals("b\u00fccher", coder.decode("pq__bcher_iib"));
        assertEquals("plain", coder.decode("plain"));
    }

    @Test
    public void race() throws ParseException {
        RACECoder coder = new RACECoder();
        // Once e-acute is added to the unencoded set, a label made only of such chars passes
        // through encode as it is.
        coder.addUnencodedCharacter('\u00e9');
        assertEquals("caf\u00e9", coder.encode("caf\u00e9"));
        // With only letters, digits and the hyphen left unencoded, every sample must be encoded
        // with the 'bq--' prefix, while "abc-1" stays as it is.
        coder.setUnencodedChars("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-");
        assertRoundTrips(coder, "bq--");
        assertEquals("abc-1", coder.encode("abc-1"));
        // one shared high byte (0xAC) and three low bytes: four bytes, seven Base32 digits
        assertEquals(4 + 7, coder.encode("\uac00\uac01\uac02").length());
        assertEquals("\u65e5", coder.decode(coder.encode("\u65e5")));
        // '1' is not a Base32 digit, so this decode must fail.
        assertMalformed(coder, "bq--a1");
    }

    @Test
    public void lace() throws ParseException {
        LACECoder coder = new LACECoder();
        assertRoundTrips(coder, "lq--");
        assertEquals("abc", coder.encode("abc"));
        assertEquals("\u00fc", coder.decode(coder.encode("\u00fc")));
        assertMalformed(coder, "lq--aa");
        // A run of 200 copies of the same Cyrillic char checks long runs of chars that share one
        // high byte.
        String longRun = "\u0430".repeat(200);
        assertEquals(longRun, coder.decode(coder.encode(longRun)));
        coder.addUnencodedCharacter('\u00e9');
        assertEquals("caf\u00e9", coder.encode("caf\u00e9"));
    }

    @Test
    public void dude() throws ParseException {
        DudeCoder coder = new DudeCoder();
        assertRoundTrips(coder, "dq--");
        // '!' is not a digit of the encoding, and a lone 'z' must be rejected as well.
        assertMalformed(coder, "dq--a!");
        assertMalformed(coder, "dq--z");
        coder.setJavaMode(true);
        // Plain ASCII also stays unencoded in Java mode.
        assertEquals("abc", coder.encode("abc"));
    }

    @Test
    public void base32() throws ParseException {
        byte[] data = {0, (byte) 0xff, 0x10, 0x7f, 1};
        // Five bytes are 40 bits, exactly eight 5-bit digits, so no padding appears; encode writes
        // lower case and decode accepts upper case.
        assertEquals("ad7ra7yb", Base32.encode(data));
        assertArrayEquals(data, Base32.decode("AD7RA7YB"));
        // Each must be rejected: a single digit holds only five bits, fewer than one byte, and '1'
        // is not in the digit set.
        for (String bad : new String[] {"a", "ab", "a1"}) {
            try {
                Base32.decode(bad);
                fail(bad);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void classNames() throws ParseException {
        ClassNameCoder coder = new ClassNameCoder();
        String encoded = coder.encode("com/\u4f8b\u3048/Name");
        // Only the non-ASCII package segment is encoded, in the 'pq__' form of lower-case letters,
        // digits and underscores; the slashes and the ASCII segments stay as they are.
        assertTrue(encoded, encoded.matches("com/pq__[a-z0-9_]+/Name"));
        assertEquals("com/\u4f8b\u3048/Name", coder.decode(encoded));
        // The fullwidth N comes back as a plain 'N' after encode and decode, so this result
        // differs from the input.
        assertEquals("com/Name", coder.decode(coder.encode("com/\uff2eame")));
    }

    @Test(timeout = 10000)
    public void ncNames() {
        // A space becomes _x0020_ with four hex digits, and a leading digit becomes _x0031_
        // because an XML name cannot begin with one; CJK letters are valid name chars and stay as
        // they are.
        assertEquals("hello_x0020_world", NCNameCoder.encode("hello world"));
        assertEquals("_x0031_abc", NCNameCoder.encode("1abc"));
        assertEquals("\u4e2d\u6587", NCNameCoder.encode("\u4e2d\u6587"));
        // A name encoded under the XML 1.1 rules must still decode back to the input.
        assertEquals("\u00b7a", NCNameCoder.decode(NCNameCoder.encode("\u00b7a", NCNameCoder.XML_11)));
        assertTrue(NCNameCoder.validate("\u4e2d\u6587"));
        assertTrue(NCNameCoder.validate("a\u00b7b", NCNameCoder.XML_11));
        assertFalse(NCNameCoder.validate("a b", NCNameCoder.XML_11));
        // The comma is not a name char, so this name fails validation.
        assertFalse(NCNameCoder.validate("a_,b"));
        // These inputs look like an escape, end in a cut-off '_x', hold a space, or hold a
        // surrogate pair; each must come back unchanged after encode and decode.
        for (String name : new String[] {"a__x0041_", "_x", "hello world", "x\ud83d\ude00"})
            assertEquals(name, NCNameCoder.decode(NCNameCoder.encode(name)));
        StringBuffer escaped = new StringBuffer("_x-123__x0041_");
        // unescapeNext replaces one escape per call and returns whether it did; looping until it
        // returns false turns _x0041_ into 'A' but leaves _x-123_, which is not four hex digits.
        while (NCNameCoder.unescapeNext(escaped)) {
        }
        assertEquals("_x-123_A", escaped.toString());
    }
}
