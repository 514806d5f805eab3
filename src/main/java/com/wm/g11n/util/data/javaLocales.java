package com.wm.g11n.util.data;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.Locale;

public class javaLocales extends ListResourceBundle {
    /*
     * Mapping from Java locales to 3066 locales for locales that have a different language code
     * between Java and 3066.
     *
     * Note that these do not affect "supportedLocales" -- they only map
     * between Java and 3066 locales.
     */
    static final Object[][] specialMappingsJavaTo3066 = {
        { new Locale("iw", ""   ), "he"      },  // Hebrew
        { new Locale("iw", "IL"), "he_IL"   },  // Hebrew
        { new Locale("no", "NO"), "nb_NO"   },  // Norwegian:  Use Bokmal as default
        { new Locale("no", "NO", "NY"), "nn_NO" },  // Norwegian:  Use Nynorsk
        { new Locale("in", ""   ), "id"      },  // Indonesian
        { new Locale("in", "ID"), "id_ID"   },  // Indonesian
    };

    /*
     * Mapping from 3066 locales to Java locales for locales that have a different language code
     * between Java and 3066.
     * This is the inverse of specialMappingsJavaTo3066.
     */
    static final Object[][] specialMappings3066toJava = {
        { "he",    new Locale("iw", "")   },  // Hebrew
        { "he_IL", new Locale("iw", "IL") },  // Hebrew
        { "nb_NO", new Locale("no", "NO") },  // Norwegian:  Use Bokmal as default
        { "nn_NO", new Locale("no", "NO", "NY") }, // Norwegian:  Use Nynorsk
        { "id",    new Locale("in", "")   },  // Indonesian
        { "id_ID", new Locale("in", "ID") },  // Indonesian
    };

    /*
     * Store (and compute) supported locales (with an empty element for the root locale).
     */
    static final String [] supportedLocales = init();
    /**
     * Returns Locale.toString() values plus the root, sorted lexicographically, e.g. "", "en",
     * "en_US", "iw_IL"; Java codes such as "iw" appear unchanged.
     */
    private static String [] init() {
        Locale [] l = Locale.getAvailableLocales();
        String [] s = new String [l.length + 1];
        // The empty string stands for the root locale; sorting puts it first, since "" orders
        // before every other string.
        s[0] = "";
        for (int i = 0; i < l.length; i++) {
            s[i + 1] = l[i].toString();
        }
        // The supported locales have to be sorted!!!
        Arrays.sort(s);
        return s;
    }

    /*
     * Table of existing Locale objects, keyed as
     *     localeTable [language ; country ; variant]
     *
     * It holds all available Java locales plus the root locale and the
     * 3066 locales whose language code differs from Java's, each mapped
     * to its equivalent java.util.Locale object.
     */
    static final Hashtable localeTable = init2();

    /**
     * Returns the child table under key, inserting an empty one first if absent, so callers never
     * receive null.
     */
    private static Hashtable retrieve(Hashtable x, String key) {
        if (x.containsKey(key)) {
            return (Hashtable)x.get(key);
        } else {
            Hashtable y = new Hashtable();
            x.put(key, y);
            return y;
        }
    }

    /**
     * Builds the three-level nesting language -> country -> variant, creating inner tables on
     * demand; a later put for the same triple replaces the earlier Locale.
     */
    private static void placeLocale(Hashtable x, String language, String country, String variant, Locale value) {
        Hashtable     y = retrieve(x, language);
        Hashtable     z = retrieve(y, country);
        z.put(variant, value);
    }

    private static Hashtable init2() {
        Hashtable result = new Hashtable();

        Locale [] availableLocales = Locale.getAvailableLocales();
        for (int i = 0; i < availableLocales.length; i++) {
            // Every available Java locale is filed under its own language, country and variant,
            // e.g. "iw" -> "IL" -> "".
            placeLocale(result, availableLocales[i].getLanguage(), availableLocales[i].getCountry(), availableLocales[i].getVariant(), availableLocales[i]);
        }

        //--- add all 3066 locales that aren't supported by Java ---
        placeLocale(result, "",   "",   "",   new Locale("", "", ""));
        // Keyed by the RFC 3066 code "he" but stored as the Java "iw" Locale, so a lookup by the
        // 3066 code yields the Java object; the same holds for "nb", "nn" and "id" below.
        placeLocale(result, "he", "",   "",   new Locale("iw", ""));
        placeLocale(result, "he", "IL", "",   new Locale("iw", "IL"));
        placeLocale(result, "nb", "NO", "",   new Locale("no", "NO"));
        // Nynorsk has no distinct Java language code here, so it becomes variant "NY" of
        // "no"_"NO", while the table key stays variant "".
        placeLocale(result, "nn", "NO", "",   new Locale("no", "NO", "NY"));
        placeLocale(result, "id", "",   "",   new Locale("in", ""));
        placeLocale(result, "id", "ID", "",   new Locale("in", "ID"));

        return result;
    }

    /**
     * Keys are fixed strings that callers of this bundle look up; the values are shared static
     * arrays and tables, not copies.
     */
    final static Object[][] contents = {
        { "supportedLocales", supportedLocales },  //-- all 3066 locales (derived from the corresponding Java locales)
        { "specialMappingsJavaTo3066", specialMappingsJavaTo3066 },  //-- Java-to-3066 mappings for language code deviations between Java and 3066
        { "specialMappings3066toJava", specialMappings3066toJava },  //-- 3066-to-Java mappings for language code deviations between Java and 3066
        { "localeTable", localeTable },  //-- table of locales; allows constructing Java locales for the new 3066 locales
    };

    @Override
    protected Object[][] getContents() {
        return contents;
    }
}
