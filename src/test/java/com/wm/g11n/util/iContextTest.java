/*
 * Tests iContext, which parses locale identifiers given as language tags, POSIX names, culture
 * names, Java locale IDs or URN strings, and writes them back in each form. Also covers the
 * fallback chain through parent(), independent clones, and the number, date, calendar and collator
 * objects it supplies for a locale. Time-zone ID validation and NumberFormatUtil are checked as
 * well.
 */
package com.wm.g11n.util;

import static org.junit.Assert.*;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class iContextTest {

    @Test
    public void languageTagConvertsBack() {
        iContext ctx = new iContext("zh-Hant-TW");
        assertEquals("zh", ctx.getLanguage());
        assertEquals("Hant", ctx.getScript());
        assertEquals("TW", ctx.getRegion());
        assertEquals("zh-Hant-TW", ctx.toString());
        // The culture form gives the legacy name zh-CHT instead of the tag.
        assertEquals("zh-CHT", ctx.getCultureInfo());
        assertEquals(new Locale.Builder().setLanguageTag("zh-Hant-TW").build(), ctx.getJavaLocale(true));
    }

    @Test
    public void posixCultureJavaAndUrnForms() {
        iContext posix = new iContext("de_DE.UTF8");
        assertEquals("de_DE.UTF8", posix.getPosix());
        assertEquals("de-DE", posix.getCultureInfo());
        iContext serbian = new iContext("sr-SP-Latn");
        // In this culture name the region SP comes out as 891, yet getCultureInfo still returns
        // the original name.
        assertEquals("891", serbian.getRegion());
        assertEquals("sr-SP-Latn", serbian.getCultureInfo());
        // zh-CHS is read as Chinese in the Hans script.
        assertEquals("zh-Hans", new iContext("zh-CHS").toString());
        assertEquals("fr-CA", new iContext(Locale.CANADA_FRENCH).toString());
        iContext urn = new iContext("urn:icontext:webMethods:lang=de:region=AT:currency=EUR:timezone=Europe/Vienna");
        assertEquals("EUR", urn.getCurrency());
        assertEquals("Europe/Vienna", urn.getTimeZoneID());
        // The URN form must parse back to an equal context.
        assertTrue(urn.equals(new iContext(urn.toUrnString())));
        iContext formatted = new iContext("de-AT");
        // Creating a date format context must not affect equality, checked in both directions.
        formatted.getDateFormatContext();
        assertTrue(formatted.equals(new iContext("de-AT")));
        assertTrue(new iContext("de-AT").equals(formatted));
    }

    @Test
    public void everyJavaLocaleIdParses() {
        String[] ids = JavaLocale.getAvailableIDs();
        assertTrue(ids.length > 100);
        // For each ID, the part before the first underscore must come out as the language.
        for (String id : ids)
            assertEquals(id, id.split("_")[0], new iContext(id).getLanguage());
    }

    @Test
    public void parentWalksFallbackChain() {
        iContext ctx = new iContext("de-DE-1901");
        assertEquals("de-DE", ctx.parent().toString());
        assertEquals("de", ctx.parent().parent().toString());
        // The fourth parent step returns null, and walking the chain leaves the original context
        // unchanged.
        assertNull(ctx.parent().parent().parent().parent());
        assertEquals("de-DE-1901", ctx.toString());
    }

    @Test
    public void cloneIsIndependent() {
        iContext ctx = new iContext("de-DE-1901");
        iContext copy = (iContext) ctx.clone();
        // Changing the clone's region and variants must leave the original untouched.
        copy.setRegion("AT");
        copy.addVariant("1996");
        assertEquals("de-DE-1901", ctx.toString());
        assertEquals("DE", ctx.getRegion());
    }

    @Test
    public void formatsCalendarsAndCollatorForTwoLocales() {
        iContext de = new iContext("de-DE");
        iContext us = new iContext("en-US");
        assertEquals("1.234,5", de.getNumberFormatInstance(NumberFormatContext.NUMBERSTYLE).format(1234.5));
        assertEquals("1,234.5", us.getNumberFormatInstance(NumberFormatContext.NUMBERSTYLE).format(1234.5));
        // Currency output must match the JDK's currency format for the same tag, negative amounts
        // included.
        for (String tag : new String[] {"de-DE", "de-CH", "ja-JP"})
            assertEquals(NumberFormat.getCurrencyInstance(Locale.forLanguageTag(tag)).format(-1234567.89),
                new iContext(tag).getNumberFormatInstance(NumberFormatContext.CURRENCYSTYLE).format(-1234567.89));
        assertEquals(NumberFormat.getPercentInstance(Locale.GERMANY).format(0.26), de.getNumberFormatInstance(NumberFormatContext.PERCENTSTYLE).format(0.26));
        // Date 0 is 1 January 1970 in UTC; the German short date is day-first with dots, and the
        // US one is month-first with slashes.
        assertEquals("01.01.70", de.getDateFormatDateInstance().format(new Date(0)));
        assertEquals("1/1/70", us.getDateFormatDateInstance().format(new Date(0)));
        assertEquals("01.01.70 00:00", de.getDateFormatInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(0)));
        // Bulgarian gets a year-first short date.
        assertEquals("70-1-1", new iContext("bg").getDateFormatDateInstance().format(new Date(0)));
        de.setTimeZone("Europe/Berlin");
        // With Europe/Berlin set, epoch 0 shows as 01:00, an hour ahead of UTC in January.
        assertEquals("01:00", de.getDateFormatTimeInstance(-1).format(new Date(0)));
        assertEquals("gregorian", de.getICUCalendar().getType());
        us.setCalendarID("Hebrew");
        assertEquals("hebrew", us.getICUCalendar().getType());
        // Under the German collator, a-umlaut sorts before 'b'.
        de.setCollatorID("java;de_DE");
        assertTrue(de.getCollatorInstance().compare("\u00e4", "b") < 0);
    }

    @Test
    public void timeZoneIDsAndNumberFormatUtil() {
        // The lower-case zone ID is still accepted, and an unknown zone is not.
        assertTrue(wmTimeZoneID.isValid("america/los_angeles"));
        assertFalse(wmTimeZoneID.isValid("Mars/Olympus"));
        // French groups thousands with a no-break space, narrow or normal depending on the JDK's
        // locale data; both are turned into an ordinary space before comparing.
        assertEquals("1 234,5", new NumberFormatUtil(Locale.FRANCE).getNumberFormat(NumberFormatContext.NUMBERSTYLE).format(1234.5).replace('\u202f', ' ').replace('\u00a0', ' '));
    }
}
