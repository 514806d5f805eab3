/*
 * Checks the custom WM_ charsets against the JDK's own charsets. Each test encodes or decodes the
 * same text with both and expects equal results, including escape and shift bytes, malformed and
 * unmappable input, and text cut off mid-sequence. The last test also runs the package's stream
 * reader and writer over fixed-length fields.
 */
package com.wm.g11n.io.charset;

import static org.junit.Assert.*;

import com.wm.g11n.io.wmInputStreamReader;
import com.wm.g11n.io.wmOutputStreamWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.util.Arrays;

import org.junit.Test;

public class StatefulCharsetTest {

    /**
     * Compares the JDK's encoding with the custom charset's. It then decodes the JDK's bytes with
     * the custom charset back to the text, and returns those bytes so callers can check single
     * positions.
     */
    private static byte[] assertSameAsJdk(String custom, String jdk, String text) throws Exception {
        Charset wm = Charset.forName(custom);
        byte[] bytes = text.getBytes(jdk);
        assertArrayEquals(custom, bytes, text.getBytes(wm));
        assertEquals(custom, text, new String(bytes, wm));
        return bytes;
    }

    @Test
    public void gb18030TableAndComputedRanges() throws Exception {
        assertSameAsJdk("WM_GB18030", "GB18030", "abc\u4e2d\u6587\u00e9\u0452\ud83d\ude00\u1e3f\u9fb4\ufe10\ue7c7");
    }

    @Test
    public void iso2022jpEscapes() throws Exception {
        byte[] bytes = assertSameAsJdk("WM_ISO-2022-JP", "ISO-2022-JP", "abc\u6f22\u5b57def");
        // After the three ASCII letters comes the escape byte that switches to the double-byte
        // set.
        assertEquals(0x1B, bytes[3]);
        assertSameAsJdk("WM_ISO-2022-JP", "ISO-2022-JP", "\u6f22\u5b57");
        assertFalse(Charset.forName("WM_ISO-2022-JP").newEncoder().canEncode('\u00e9'));
        assertTrue(Charset.forName("WM_ISO-2022-JP").newEncoder().canEncode('\u00a5'));
    }

    /**
     * The timeout makes a decoder that loops on cut-off input fail instead of hanging.
     */
    @Test(timeout = 10000)
    public void decodingCutOffAndMalformedInput() throws Exception {
        byte[][] inputs = {{0x1B, 0x24, 0x42, 0x46, 0x7C, 0x4B}, {'a', 0x1B}};
        for (byte[] bytes : inputs)
            assertEquals(new String(bytes, "ISO-2022-JP"), new String(bytes, Charset.forName("WM_ISO-2022-JP")));
        byte[] bad = {'a', (byte) 0xA1, '\n', 'b'};
        // A lead byte followed by a newline is malformed: it yields one replacement character, and
        // the newline is kept rather than swallowed as a trail byte.
        assertEquals("a\ufffd\nb", new String(bad, Charset.forName("WM_JAVA-BIG5-1.3_P")));
        assertEquals(new String(bad, "EUC-KR"), new String(bad, Charset.forName("WM_JAVA-EUC_KR-1.3_P")));
    }

    @Test
    public void encodingAcrossBufferEndsAndErrors() throws Exception {
        StringBuilder text = new StringBuilder();
        // Every third character is a kanji, so the 21000 characters force 7000 switches into and
        // out of the double-byte set, spread over enough output that escape sequences meet the
        // writer's buffer ends.
        for (int i = 0; i < 21000; i++)
            text.append(i % 3 == 0 ? '\u65e5' : 'a');
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter(out, Charset.forName("WM_ISO-2022-JP"));
        writer.write(text.toString());
        writer.close();
        assertArrayEquals(text.toString().getBytes("ISO-2022-JP"), out.toByteArray());
        ByteBuffer one = Charset.forName("WM_ISO-2022-JP").encode("\u65e5");
        // The buffer's backing array can be longer than the encoded bytes, so only the bytes up to
        // its limit are compared.
        assertArrayEquals("\u65e5".getBytes("ISO-2022-JP"), Arrays.copyOf(one.array(), one.limit()));
        assertArrayEquals("a\u0100b".getBytes("ISO-2022-JP"), "a\u0100b".getBytes(Charset.forName("WM_ISO-2022-JP")));

        Charset latin = Charset.forName("WM_JAVA-ISO8859_1-1.3_P");
        // getBytes replaces the lone surrogate with '?', while the encoder below, left at its
        // default action, reports it as malformed input one char long.
        assertEquals("a?b", new String("a\ud800b".getBytes(latin), latin));
        try {
            latin.newEncoder().encode(CharBuffer.wrap("a\ud800b"));
            fail();
        } catch (MalformedInputException expected) {
            assertEquals(1, expected.getInputLength());
        }
    }

    @Test
    public void ebcdicShiftsAroundDoubleByteRuns() throws Exception {
        byte[] bytes = assertSameAsJdk("WM_IBM930", "x-IBM930", "ABC\u6f22\u5b57X");
        // ABC fills bytes 0 to 2 and shift-out is at 3; the two double-byte characters take bytes
        // 4 to 7, and shift-in is at 8.
        assertEquals(0x0E, bytes[3]);
        assertEquals(0x0F, bytes[8]);
    }

    @Test
    public void utf8ByRule() throws Exception {
        assertSameAsJdk("WM_UTF8", "UTF-8", "a\u00e9\u4e2d\ud83d\ude00");
        byte[] bad = {'a', (byte) 0xE2, (byte) 0x82, '(', (byte) 0xC0, (byte) 0xAF, (byte) 0xED, (byte) 0xA0, (byte) 0x80, (byte) 0xF0};
        Charset wm = Charset.forName("WM_UTF8");
        assertEquals(new String(bad, "UTF-8"), new String(bad, wm));
        try {
            wm.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bad));
            fail();
        } catch (MalformedInputException expected) {
            // Reporting stops at the first malformed sequence, the two bytes before '(', so the
            // reported length is 2.
            assertEquals(2, expected.getInputLength());
        }
    }

    @Test
    public void fieldsEndWithTheirClosingShift() throws Exception {
        for (String[] charset : new String[][] {{"WM_ISO-2022-JP", "ISO-2022-JP"}, {"WM_IBM930", "x-IBM930"}}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new wmOutputStreamWriter(out, charset[0]).writeField("ab\u6f22\u5b57", 14);
            byte[] text = "ab\u6f22\u5b57".getBytes(charset[1]);
            // In IBM930 the text takes 8 bytes, so Arrays.copyOf pads the expected field with six
            // zero bytes. The field must close its double-byte run before that padding, and
            // reading it back gives NUL characters after the text.
            assertArrayEquals(charset[0], Arrays.copyOf(text, 14), out.toByteArray());
            String back = new wmInputStreamReader(new ByteArrayInputStream(out.toByteArray()), charset[0]).readField(14);
            assertTrue(back, back.startsWith("ab\u6f22\u5b57\0"));
        }
    }
}
