package com.wm.g11n.text;

import static org.junit.Assert.*;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class CollatorTest {

    private static void assertKeysOrderLikeCompare(wmCollator c, String a, String b) {
        assertEquals(Integer.signum(c.compare(a, b)), Integer.signum(c.getCollationKey(a).compareTo(c.getCollationKey(b))));
    }

    @Test
    public void collatorsFromIds() {
        wmCollator java = wmCollator.getInstance("java;de_DE");
        assertTrue(java.compare("\u00e4", "b") < 0);
        assertKeysOrderLikeCompare(java, "\u00e4", "b");
        wmCollator uca = wmCollator.getInstance("uca;sv;1;strength=primary");
        assertTrue(uca.compare("\u00e5", "z") > 0);
        assertEquals(0, uca.compare("A", "a"));
        assertKeysOrderLikeCompare(uca, "\u00e5", "z");
        wmCollator binary = wmCollator.getInstance("binary;;;case=insensitive");
        assertEquals(0, binary.compare("ABC", "abc"));
        assertTrue(binary.compare("\uffff", "\ud800\udc00") < 0);
        assertKeysOrderLikeCompare(binary, "\uffff", "\ud800\udc00");
        assertKeysOrderLikeCompare(binary, "ab", "a");
        for (wmCollator c : new wmCollator[] {java, uca, binary})
            assertEquals(c.toString(), wmCollator.getInstance(c.toString()).toString());
    }

    @Test
    public void factoryListsNamesAndValidates() {
        List<String> ids = Collections.list((Enumeration<String>) CollatorFactory.getAvailableIDs());
        assertTrue(ids.containsAll(Arrays.asList("java", "uca", "binary")));
        assertEquals("Simple Binary Compare", CollatorFactory.getDisplayName("binary", Locale.US));
        assertEquals("Unicode Collation Algorithm", CollatorFactory.getDisplayName("uca", Locale.GERMANY));
        assertTrue(CollatorFactory.isValid("uca;de;1;strength=secondary"));
        assertFalse(CollatorFactory.isValid("java", "java;de;1;strength=loud"));
        assertFalse(CollatorFactory.isValid("binary;;;case=upper"));
    }

    @Test
    public void storedIdKeepsItsProperties() {
        wmCollator c = CollatorFactory.getInstance("uca", "uca;sv;1;decomposition=none;strength=primary", "en-US");
        assertEquals("uca;sv;1;decomposition=none;strength=primary", c.toString());
        assertEquals("canonical", wmCollator.getInstance("java;de").getProperty("decomposition"));
        assertEquals(0, wmCollator.getInstance("java").compare("\u1e69", "s\u0307\u0323"));
        assertEquals(0, wmCollator.getInstance("uca").compare("\u1e0b\u0323", "\u1e0d\u0307"));
    }

    @Test
    public void collatorImplSortsWithStrength() {
        List<String> words = Arrays.asList("b", "A", "a", "\u00e1");
        Collections.sort(words, new CollatorImpl(Locale.US, Collator.PRIMARY, Collator.CANONICAL_DECOMPOSITION));
        assertEquals("b", words.get(3));
        assertTrue(new CollatorImpl(Locale.US, Collator.IDENTICAL, Collator.NO_DECOMPOSITION).compare("a", "a\u0001") != 0);
        assertEquals(0, new CollatorImpl(Locale.US, Collator.IDENTICAL, Collator.CANONICAL_DECOMPOSITION).compare("\u00e4", "a\u0308"));
        CollatorImpl swedish = new CollatorImpl(new Locale("sv", "SE"), Collator.PRIMARY, Collator.CANONICAL_DECOMPOSITION);
        assertEquals(0, swedish.getCollationKey("a").compareTo(swedish.getCollationKey("A")));
        assertTrue(swedish.getCollationKey("z").compareTo(swedish.getCollationKey("\u00e4")) < 0);
    }
}
