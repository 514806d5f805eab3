/*
 * Checks language-tag validation and parsing, including rejection of leftover input and repeated
 * singletons, and the round trip between iContext and LanguageTag. It also covers abstract
 * contexts, subtag canonical form and well-formedness, and the mapping of grandfathered tags to a
 * language.
 */
package com.wm.g11n.util;

import static org.junit.Assert.*;

import com.wm.g11n.util.data.ianaNames;

import java.text.ParseException;

import org.junit.Test;

public class LanguageTagTest {

    @Test
    public void registeredTagsAreValid() {
        assertTrue(rfc3066bis.isValid("sr-Latn-RS"));
        assertTrue(rfc3066bis.isValid("sl-rozaj-biske"));
        assertTrue(rfc3066bis.isValid("i-klingon"));
        assertFalse(rfc3066bis.isValid("xx-YY"));
        // An eight-letter variant has a well-formed length, but this unregistered one is expected
        // to fail validation.
        assertFalse(rfc3066bis.isValid("de-DE-abcdefgh"));
    }

    @Test(expected = ParseException.class)
    public void leftOverInputFails() throws ParseException {
        // A singleton x with no subtag after it leaves input unparsed, which the constructor
        // reports as a ParseException.
        new LanguageTag("en-US-x");
    }

    @Test
    public void repeatedSingletonFails() {
        try {
            // The singleton a appears twice, and the message is expected to end with the
            // duplicate-extension key.
            new LanguageTag("en-a-bb-a-cc");
            fail();
        } catch (ParseException expected) {
            assertTrue(expected.getMessage().endsWith("extension.duplicate"));
        }
    }

    @Test
    public void converterKeepsPrivateUseFields() {
        iContext ctx = new iContext("de-CH");
        ctx.setCurrency("CHF");
        ctx.setTimeZone("Europe/Zurich");
        LanguageTag tag = LanguageTagConverter.iContextToLanguageTag(ctx);
        iContext back = LanguageTagConverter.LanguageTagToIContext(tag);
        assertEquals("CHF", back.getCurrency());
        assertEquals("Europe/Zurich", back.getTimeZoneID());
        // With false, the rendered tag is expected to leave out currency and time zone and give
        // plain de-CH, though both survived the round trip.
        assertEquals("de-CH", rfc3066bis.getRfc3066bis(back, false));
        // The neutral, $user and $default contexts must keep their abstract key through a
        // conversion to a tag and back.
        for (iContext abstractContext : new iContext[] {iContext.getNeutral(), new iContext("$user"), new iContext("$default")})
            assertEquals(abstractContext.getAbstractKey(),
                LanguageTagConverter.LanguageTagToIContext(LanguageTagConverter.iContextToLanguageTag(abstractContext)).getAbstractKey());
        com.wm.g11n.util.data.SubtagScript script = new com.wm.g11n.util.data.SubtagScript();
        // A mis-cased script parses but is expected not to be in canonical form.
        script.parse("LATN");
        assertFalse(script.isCanonical());
        com.wm.g11n.util.data.SubtagVariant variant = new com.wm.g11n.util.data.SubtagVariant();
        // Both a five-letter variant and a four-character variant starting with a digit are
        // expected to be well formed.
        assertTrue(variant.isWellFormed("rozaj") && variant.isWellFormed("1996"));
    }

    @Test
    public void grandfatheredTagsAreMapped() throws ParseException {
        assertTrue(new LanguageTag("i-klingon").isGrandfathered());
        assertTrue(ianaNames.grandfatherTag("i-klingon"));
        assertFalse(ianaNames.grandfatherTag("zh-Hant"));
        // The grandfathered tag maps to a context whose language is tlh.
        assertEquals("tlh", ianaNames.mapGrandfatheredTag("i-klingon").getLanguage());
        assertEquals("Klingon", ianaNames.getTagDisplayName("i-klingon"));
    }
}
