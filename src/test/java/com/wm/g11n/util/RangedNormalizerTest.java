/*
 * Checks RangedNormalizer's normalization modes, its named compatibility classes and digit
 * folding, and the text form of its character set. Settings build up on one instance, so each
 * assertion depends on the classes and mode added before it.
 */
package com.wm.g11n.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class RangedNormalizerTest {

    @Test
    public void wideClassFoldsFullWidthOnly() {
        RangedNormalizer n = new RangedNormalizer();
        n.setMode(RangedNormalizer.NFC);
        // The wide class folds full-width letters and digits to ASCII but leaves the circled digit
        // and the micro sign alone.
        n.addCompatClassByName("wide");
        assertEquals("AB12 \u2460 \u00b5", n.normalize("\uff21\uff22\uff11\uff12 \u2460 \u00b5"));
        // Adding the compat class on top also folds the micro sign to Greek mu, while the circled
        // digit is still kept.
        n.addCompatClassByName("compat");
        assertEquals("AB12 \u2460 \u03bc", n.normalize("\uff21\uff22\uff11\uff12 \u2460 \u00b5"));
        RangedNormalizer other = new RangedNormalizer();
        other.setMode(RangedNormalizer.NFD);
        assertEquals("AB12 \u2460 \u03bc", n.normalize("\uff21\uff22\uff11\uff12 \u2460 \u00b5"));
        // Surrogate pairs are expected to pass through whole and unchanged.
        assertEquals("x\ud835\udc00y\ud83d\ude00", n.normalize("x\ud835\udc00y\ud83d\ude00"));
    }

    @Test
    public void modesAndDigitFolding() {
        RangedNormalizer n = new RangedNormalizer();
        n.setMode(RangedNormalizer.NFD);
        assertEquals("e\u0301", n.normalize("\u00e9"));
        n.setMode(RangedNormalizer.NFC);
        assertEquals("\u00e9", n.normalize("e\u0301"));
        n.setMode(RangedNormalizer.NFKD);
        // NFKD expands the fi ligature and splits é into e plus combining acute; NFKC below
        // recomposes it.
        assertEquals("fie\u0301", n.normalize("\ufb01\u00e9"));
        n.setMode(RangedNormalizer.NFKC);
        assertEquals("fi\u00e9", n.normalize("\ufb01e\u0301"));
        n.setMode(RangedNormalizer.NONE);
        // NONE returns the input as is, ligature and combining mark included.
        assertEquals("e\u0301\ufb01", n.normalize("e\u0301\ufb01"));
        n.setFoldDigits(true);
        // Digit folding maps Arabic-Indic digits one to four onto ASCII 1234, even in NONE mode.
        assertEquals("1234", n.normalize("\u0661\u0662\u0663\u0664"));
    }

    @Test
    public void setsKeepTheirBounds() {
        RangedNormalizer n = new RangedNormalizer();
        // The set text is a list of range bounds, each followed by |; the pair 65|68| is read as
        // the half-open range 65 to 67 and comes back unchanged.
        n.restoreSet("65|68|");
        assertEquals("65|68|", n.enumerateSet());
        n.complement();
        RangedNormalizer restored = new RangedNormalizer();
        restored.restoreSet(n.enumerateSet());
        // The complement of 65..67 is the pair of ranges 0..64 and 68..65535, so the bounds
        // 0|65|68|65536| survive a restore into a fresh instance.
        assertEquals("0|65|68|65536|", restored.enumerateSet());
        n = new RangedNormalizer();
        n.addCharacterCategory(Character.CURRENCY_SYMBOL);
        // The dollar sign, 36, is the lowest currency symbol, so the set is expected to open with
        // the one-character range 36|37|.
        assertTrue(n.enumerateSet().startsWith("36|37|"));
    }
}
