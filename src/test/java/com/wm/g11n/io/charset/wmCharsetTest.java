/*
 * Exercises the custom charsets, looked up by name through Charset.forName, and the stream reader
 * and writer built on them, all through the standard JDK coder API. Each table is checked in both
 * directions against the JDK charset it should reproduce. The error tests drive every
 * CodingErrorAction choice on both decoder and encoder. Further tests cover fixed-width field
 * writing and reading, provider name lookups, and tables loaded from a mapping directory or a jar
 * reached through the thread's context class loader. Every test needs the WM_ charsets to be known
 * to the JVM, since forName and availableCharsets must find them.
 */
package com.wm.g11n.io.charset;

import static org.junit.Assert.*;

import com.wm.g11n.io.wmInputStreamReader;
import com.wm.g11n.io.wmOutputStreamWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class wmCharsetTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards;
     * mappingFilesAndLookups builds its mapping tables there.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Checks both directions at once: the custom charset must encode the text to exactly the JDK's
     * bytes and decode those bytes back to the same text; the custom name is the failure message,
     * so a failing table is named.
     */
    private static void assertSameAsJdk(String custom, String jdk, String text) throws Exception {
        Charset wm = Charset.forName(custom);
        byte[] bytes = text.getBytes(jdk);
        assertArrayEquals(custom, bytes, text.getBytes(wm));
        assertEquals(custom, text, new String(bytes, wm));
    }

    @Test
    public void tablesMatchTheJdk() throws Exception {
        // Each line pairs a custom charset with its JDK counterpart; the multibyte samples begin
        // with ASCII, so the single-byte range is checked alongside the double-byte one.
        assertSameAsJdk("WM_JAVA-ISO8859_1-1.3_P", "ISO-8859-1", "Gr\u00fc\u00dfe \u00e0 \u00ff");
        assertSameAsJdk("WM_JAVA-KOI8_R-1.3_P", "KOI8-R", "\u041f\u0440\u0438\u0432\u0435\u0442");
        assertSameAsJdk("WM_JAVA-CP1253-1.3_P", "windows-1253", "\u039a\u03b1\u03bb\u03b7\u03bc\u03ad\u03c1\u03b1");
        assertSameAsJdk("WM_JAVA-BIG5-1.3_P", "Big5", "abc\u4e2d\u6587\u5b57");
        assertSameAsJdk("WM_JAVA-EUC_KR-1.3_P", "EUC-KR", "abc\ud55c\uad6d\uc5b4");
        assertSameAsJdk("WM_JAVA-EUC_CN-1.3_P", "GB2312", "abc\u4e2d\u6587");
        assertSameAsJdk("WM_JAVA-EUC_TW-1.3_P", "x-EUC-TW", "abc\u4e2d\u6587");
    }

    @Test
    public void errorActions() throws Exception {
        Charset ascii = Charset.forName("WM_JAVA-ASCII-1.3_P");
        // 0xC0 lies outside the 7-bit range, so it is the only malformed byte, between two valid
        // ones.
        byte[] bad = {'a', (byte) 0xC0, 'b'};
        try {
            ascii.newDecoder().decode(ByteBuffer.wrap(bad));
            fail();
        } catch (MalformedInputException expected) {
            // Only the one bad byte is reported as malformed, not the rest of the input.
            assertEquals(1, expected.getInputLength());
        }
        // IGNORE drops the bad byte and gives two chars from three bytes; REPLACE puts the
        // decoder's replacement U+FFFD in its place.
        assertEquals("ab", ascii.newDecoder().onMalformedInput(CodingErrorAction.IGNORE).decode(ByteBuffer.wrap(bad)).toString());
        assertEquals("a\ufffdb", ascii.newDecoder().onMalformedInput(CodingErrorAction.REPLACE).decode(ByteBuffer.wrap(bad)).toString());
        Charset big5 = Charset.forName("WM_JAVA-BIG5-1.3_P");
        // The first two bytes form one Big5 character; the third is a lone lead byte at the end of
        // the input, and IGNORE drops it.
        assertEquals("\u4e2d", big5.newDecoder().onMalformedInput(CodingErrorAction.IGNORE).decode(ByteBuffer.wrap(new byte[] {(byte) 0xA4, (byte) 0xA4, (byte) 0xA4})).toString());
        try {
            ascii.newEncoder().encode(CharBuffer.wrap("a\u00e9b"));
            fail();
        } catch (UnmappableCharacterException expected) {
        }
        // Only the first two bytes of the backing array are read, because the array may be longer
        // than the encoded result; with IGNORE, the unmappable e-acute leaves just 'a' and 'b'.
        assertEquals("ab", new String(ascii.newEncoder().onUnmappableCharacter(CodingErrorAction.IGNORE).encode(CharBuffer.wrap("a\u00e9b")).array(), 0, 2, "US-ASCII"));
        ByteBuffer replaced = ascii.newEncoder().onUnmappableCharacter(CodingErrorAction.REPLACE).encode(CharBuffer.wrap("a\u00e9b"));
        // REPLACE writes the encoder's replacement byte, '?', and limit() marks where the real
        // output ends.
        assertEquals("a?b", new String(replaced.array(), 0, replaced.limit(), "US-ASCII"));
    }

    @Test
    public void providerListsCharsetsAndJavaEquivalents() {
        // The provider's names must appear in the JVM-wide charset map, not only be reachable
        // through forName.
        assertTrue(Charset.availableCharsets().containsKey("WM_JAVA-EUC_TW-1.3_P"));
        // getCustomEncodingEquivalent maps a JDK charset name to the custom charset that uses the
        // same table.
        assertEquals("WM_JAVA-EUC_KR-1.3_P", wmCharsetProvider.getCustomEncodingEquivalent("EUC-KR"));
        assertEquals("WM_JAVA-EUC_CN-1.3_P", wmCharsetProvider.getCustomEncodingEquivalent("GB2312"));
    }

    @Test
    public void fixedWidthFields() throws Exception {
        Charset latin = Charset.forName("WM_JAVA-ISO8859_1-1.3_P");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        wmOutputStreamWriter writer = new wmOutputStreamWriter(bytes, latin.newEncoder());
        // Four chars, one Latin-1 byte each, go into a six-byte field, and all six bytes are
        // written.
        writer.writeField("Gr\u00fc\u00df", 6);
        assertEquals(6, bytes.size());
        try {
            // Eight one-byte chars cannot fit in a four-byte field, so writeField must throw
            // FieldOverflowException.
            writer.writeField("too long", 4);
            fail();
        } catch (FieldOverflowException expected) {
        }
        wmInputStreamReader reader = new wmInputStreamReader(new ByteArrayInputStream(bytes.toByteArray()), latin.newDecoder());
        // Reading the field back gives the four chars and then two NUL chars, so the two padding
        // bytes written before were zero.
        assertEquals("Gr\u00fc\u00df\0\0", reader.readField(6));

        wmCharsetEncoder encoder = (wmCharsetEncoder) latin.newEncoder();
        byte[] field = new byte[5];
        // Three chars fill only three of the five field bytes, yet getCount reports the full field
        // length of 5.
        encoder.encodeToBytes("abc", field, 0, 5, true);
        assertEquals(5, encoder.getCount());
        // getCharInputFromChar wraps a single char, 0xFFFF included, as input with exactly one
        // char remaining.
        assertEquals(1, encoder.getCharInputFromChar(0xFFFF).remaining());
        encoder = (wmCharsetEncoder) Charset.forName("WM_ISO-2022-JP").newEncoder();
        // Nine bytes are too few for these two characters in ISO-2022-JP, so the call returns
        // OVERFLOW while getCount reports all nine bytes as used.
        assertEquals(CoderResult.OVERFLOW, encoder.encodeToBytes("\u65e5\u672c", new byte[9], 0, 9, true));
        assertEquals(9, encoder.getCount());
    }

    @Test
    public void mappingFilesAndLookups() throws Exception {
        // The folder name holds a space, plus signs and a percent sign, so the directory path must
        // survive being turned into a URL for the class loader.
        File dir = temp.newFolder("c++ 100%");
        File tables = new File(dir, wmCharsetProvider.MAPPINGDIR);
        tables.mkdirs();
        // A copy of the ASCII table saved as PLUS.wmb must be reachable as the charset WM_PLUS, so
        // the charset name is WM_ followed by the file's base name.
        Files.copy(getClass().getResourceAsStream("/data/mappings/JAVA-ASCII-1.3_P.wmb"), new File(tables, "PLUS.wmb").toPath());
        // The same table packed inside a jar in that directory must be found as WM_ZIPPED.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(tables, "more.jar")))) {
            zip.putNextEntry(new ZipEntry("ZIPPED.wmb"));
            Files.copy(new File(tables, "PLUS.wmb").toPath(), zip);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The folder is exposed through a URLClassLoader set as the thread's context loader; the
        // finally block restores the old loader, so later tests run with the original one.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {dir.toURI().toURL()}, loader));
        try {
            assertEquals("abc", new String("abc".getBytes(), Charset.forName("WM_PLUS")));
            assertEquals("abc", new String("abc".getBytes(), Charset.forName("WM_ZIPPED")));
        } finally {
            Thread.currentThread().setContextClassLoader(loader);
        }
        try {
            // A table URL that points at a missing file must end in IllegalStateException by the
            // time an encoder is requested.
            new wmCharset("WM_MISSING", new File(dir, "missing.wmb").toURI().toString()).newEncoder();
            fail();
        } catch (IllegalStateException expected) {
        }

        // Two entries share the prefix 'a'; with input "a" marked as ending, the lookup must
        // settle on the one-char entry and return its single byte.
        NtoMMap map = new NtoMMap();
        map.add("a", new byte[] {1});
        map.add("ab", new byte[] {2});
        CharInput in = new CharInput();
        in.setInput(CharBuffer.wrap("a"), true);
        assertEquals(1, map.getBytes(in).capacity());
        // reset lets the same CharInput take new input, and the next char read is then the 'b'
        // just supplied.
        in.reset();
        in.setInput(CharBuffer.wrap("b"), true);
        assertEquals('b', in.getNextChar16());
    }

    @Test
    public void writerKeepsOrderAndFieldsKeepTheirBounds() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        wmOutputStreamWriter writer = new wmOutputStreamWriter(bytes, "UTF-8");
        writer.write("Hello ");
        writer.write("World".toCharArray());
        writer.write("!");
        writer.flush();
        assertEquals("Hello World!", bytes.toString("UTF-8"));
        assertEquals(5, writer.calculateSize("hello world", 6, 5));

        char[] chars = new char[10];
        new wmInputStreamReader(new ByteArrayInputStream("hello".getBytes()), "UTF-8").readField(chars, 2, 5, 5);
        assertEquals("\0\0hello\0\0\0", new String(chars));
        // a stream that hands the field over in two reads
        assertEquals("abcd", new wmInputStreamReader(new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()),
                new ByteArrayInputStream("cd".getBytes())), "UTF-8").readField(4));
        try {
            new wmOutputStreamWriter(new ByteArrayOutputStream(), "US-ASCII").writeField("a\u00e9", 4);
            fail();
        } catch (UnmappableCharacterException expected) {
        }
    }
}
