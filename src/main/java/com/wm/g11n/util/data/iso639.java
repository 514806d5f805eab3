/*
 * Builds ISO 639 language tables once, at class initialization, from ICU4J's language list plus
 * the languages of its available locales, and serves them with the fixed deprecation pairs as a
 * resource bundle.
 */
package com.wm.g11n.util.data;

import com.ibm.icu.util.ULocale;

import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * ISO 639 code tables from ICU4J's language list and the languages of its locales: codes_2 rows are {two-letter, three-letter},
 * codes_3 rows {three-letter, two-letter or ""}, deprecationData rows {deprecated, replacement}.
 */
public class iso639 extends ListResourceBundle {
    static final String[][] deprecationData = {
        {"iw", "he"}, {"in", "id"}, {"ji", "yi"}, {"jw", "jv"}, {"mo", "ro"},
    };

    static final Object[][] contents = init();

    private static Object[][] init() {
        // The TreeSet merges both sources, drops duplicates and sorts the codes; a code that is
        // neither two nor three letters long, such as an empty language, falls through both
        // branches below and is dropped.
        TreeSet<String> languages = new TreeSet<String>(Arrays.asList(ULocale.getISOLanguages()));
        ULocale[] locales = ULocale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) languages.add(locales[i].getLanguage());
        Vector<String[]> codes2 = new Vector<String[]>();
        TreeMap<String, String> codes3 = new TreeMap<String, String>();
        for (String language : languages) {
            if (language.length() == 2) {
                String code3 = new ULocale(language).getISO3Language();
                codes2.add(new String[] {language, code3});
                // This put is unconditional, so if a three-letter code sorts before its two-letter
                // one and has already been given an empty entry, that entry is overwritten with
                // the two-letter code.
                codes3.put(code3, language);
            } else if (language.length() == 3 && !codes3.containsKey(language)) {
                codes3.put(language, "");
            }
        }
        String[][] rows3 = new String[codes3.size()][];
        int i = 0;
        for (String code : codes3.keySet()) rows3[i++] = new String[] {code, codes3.get(code)};
        return new Object[][] {
            {"codes_2", codes2.toArray(new String[codes2.size()][])},
            {"codes_3", rows3},
            {"deprecationData", deprecationData},
        };
    }

    protected Object[][] getContents() {
        return contents;
    }
}
