/*
 * Spot-checks the static code tables for languages, regions, scripts, currencies and numeric
 * regions. It covers normalizing legacy, three-letter and mis-cased codes, existence checks,
 * default regions, and display names in two locales. Every call is static, so the tests share no
 * state.
 */
package com.wm.g11n.util;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class CodeTablesTest {

    @Test
    public void iso639() {
        // The legacy upper-case code IW normalizes to he, and the three-letter deu folds to de,
        // while getCode3 goes the other way.
        assertEquals("he", iso639.normalize("IW"));
        assertEquals("de", iso639.normalize("deu"));
        assertEquals("deu", iso639.getCode3("de"));
        assertTrue(iso639.exists("haw"));
        assertFalse(iso639.exists("xx"));
        assertEquals("German", iso639.getDisplayName("de", Locale.US));
        assertEquals("allemand", iso639.getDisplayName("de", Locale.FRENCH));
        assertEquals("DE", iso639.getDefaultRegion("de"));
    }

    @Test
    public void iso3166() {
        // Region codes also fold from three letters and any case to upper-case two letters.
        assertEquals("DE", iso3166.normalize("deu"));
        assertEquals("FRA", iso3166.getCode3("fr"));
        assertTrue(iso3166.exists("jp"));
        assertFalse(iso3166.exists("jj"));
        assertEquals("Germany", iso3166.getDisplayName("DE", Locale.US));
        assertEquals("Allemagne", iso3166.getDisplayName("DE", Locale.FRENCH));
    }

    @Test
    public void iso15924() {
        assertEquals("Latn", iso15924.normalize("LATN"));
        // Lookup by script code is case-insensitive and returns the numeric code 215 for Latin.
        assertEquals(215, iso15924.getNumber("LATN"));
        assertTrue(wmCultureInfo.isMicrosoftSupported(wmCultureInfo.getAvailable()[0]));
        assertTrue(iso15924.isValid("Cyrl"));
        assertFalse(iso15924.isValid("Abcd"));
        assertEquals("Cyrillic", iso15924.getScriptDisplayName("Cyrl", Locale.US));
        // The French display name is expected to match the English one for this script.
        assertEquals("Cyrillic", iso15924.getScriptDisplayName("Cyrl", Locale.FRENCH));
    }

    @Test
    public void iso4217() {
        assertTrue(iso4217.exists("EUR"));
        assertFalse(iso4217.exists("XYZ"));
        assertEquals("JPY", iso4217.getCountryCurrency("JP"));
        // An unknown country yields an empty string rather than null.
        assertEquals("", iso4217.getCountryCurrency("JJ"));
        assertEquals("Euro", iso4217.getDisplayName("EUR", Locale.US));
        assertEquals("Euro", iso4217.getDisplayName("EUR", Locale.FRENCH));
    }

    @Test
    public void unM49() {
        // An empty string counts as valid, while a two-letter country code does not.
        assertTrue(UNM49.valid(""));
        assertTrue(UNM49.valid("419"));
        assertFalse(UNM49.valid("DE"));
        iContext ctx = new iContext("de");
        // A numeric region set on a context comes back as its two-letter code: 276 reads as DE.
        ctx.setRegion("276");
        assertEquals("DE", ctx.getRegion());
        assertEquals("Latin America", UNM49.getDisplayName("419", Locale.US));
        assertEquals("Lateinamerika", UNM49.getDisplayName("419", Locale.GERMAN));
    }
}
