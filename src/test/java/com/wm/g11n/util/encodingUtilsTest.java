/*
 * Checks the encodingUtils conversions: line endings, Unicode and XML numeric escapes, reading and
 * writing files in a named charset, splitting strings into code points, fixed-length byte fields
 * and pseudo-translation.
 */
package com.wm.g11n.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class encodingUtilsTest {

    @Test
    public void endOfLineBothWays() throws Exception {
        // unix2dos turns a lone LF into CRLF but leaves an existing CRLF alone, without doubling
        // its CR.
        assertEquals("a\r\nb\r\nc", new String(encodingUtils.unix2dos("a\nb\r\nc".getBytes("ISO8859_1")), "ISO8859_1"));
        assertEquals("a\nb\nc", new String(encodingUtils.dos2unix("a\r\nb\r\nc".getBytes("ISO8859_1")), "ISO8859_1"));
        // dos2unix removes only a CR that comes right before an LF: CR CR LF keeps one CR, and CRs
        // with no LF after them stay.
        assertEquals("a\r\nb", new String(encodingUtils.dos2unix("a\r\r\nb".getBytes("ISO8859_1")), "ISO8859_1"));
        assertEquals("a\r\rb", new String(encodingUtils.dos2unix("a\r\rb".getBytes("ISO8859_1")), "ISO8859_1"));
    }

    @Test
    public void escapesBothWays() {
        // Escapes use four upper-case hex digits, and ascii2native turns them back into chars.
        assertEquals("Gr\\u00FC\\u00DFe", encodingUtils.native2ascii("Gr\u00fc\u00dfe"));
        assertEquals("Gr\u00fc\u00dfe", encodingUtils.ascii2native("Gr\\u00FC\\u00DFe"));
        // "u2000" without a backslash is plain text and is left alone.
        assertEquals("/users/u2000abc", encodingUtils.ascii2native("/users/u2000abc"));
        // The surrogate pair becomes a single reference to code point 0x1F600, in lower-case hex.
        assertEquals("&#x1f600;", encodingUtils.XmlNumericEncode("\ud83d\ude00"));
        assertEquals("\uffff", encodingUtils.XmlNumericDecode("&#xFFFF;"));
        String xml = encodingUtils.XmlNumericEncode("\u65e5\u672c");
        assertTrue(xml, xml.startsWith("&#"));
        assertEquals("\u65e5\u672c", encodingUtils.XmlNumericDecode(xml));
    }

    @Test
    public void filesInACharset() throws Exception {
        File file = File.createTempFile("text", ".txt");
        encodingUtils.writeFile(file.getPath(), "\u65e5\u672c\u8a9e", "Shift_JIS");
        // Shift_JIS stores each of the three kanji in two bytes, six bytes in all.
        assertEquals(6, file.length());
        assertEquals("\u65e5\u672c\u8a9e", encodingUtils.readFile(file.getPath(), "Shift_JIS").trim());
    }

    @Test
    public void scalarsBeyondTheBmp() throws Exception {
        int[] scalars = encodingUtils.getScalarArray("a\ud83d\ude00");
        assertEquals('a', scalars[0]);
        assertEquals(0x1F600, scalars[1]);
        // An unpaired high surrogate is kept as its own value, and the valid pair after it becomes
        // one code point.
        assertArrayEquals(new int[] {0xD83D, 0x1F600}, encodingUtils.getScalarArray("\ud83d\ud83d\ude00"));
        // The emoji needs four UTF-8 bytes and cannot fit after 'a' in three, so it is left out
        // and the field is padded with spaces.
        assertArrayEquals(new byte[] {'a', ' ', ' '}, encodingUtils.getBytesFixedLen("a\ud83d\ude00", "UTF-8", 3));
    }

    @Test
    public void pseudoTranslationAppliesBothPassesOnce() {
        // Each pass is applied once: the digit becomes its fullwidth form and the letter is
        // changed, while the length stays two.
        String both = encodingUtils.pseudoTranslate("a1", true, true);
        assertEquals(2, both.length());
        assertEquals('\uff11', both.charAt(1));
        assertNotEquals('a', both.charAt(0));
        assertEquals("a1", encodingUtils.pseudoTranslate("a1", false, false));
    }
}
