package com.wm.g11n.util.data;

import com.ibm.icu.util.ULocale;

import java.util.ListResourceBundle;
import java.util.Vector;

/**
 * Maps a language code to its default region, computed from ICU4J's likely subtags,
 * e.g. "de" to "DE" and "ja" to "JP".
 */
public class DefaultRegion extends ListResourceBundle {
    /**
     * Computed once, when the class loads.
     */
    static final Object[][] contents = init();

    private static Object[][] init() {
        String[] languages = ULocale.getISOLanguages();
        Vector<Object[]> rows = new Vector<Object[]>();
        for (int i = 0; i < languages.length; i++) {
            // addLikelySubtags fills in the region. Languages for which ICU has no likely region
            // give "" and get no row.
            String region = ULocale.addLikelySubtags(new ULocale(languages[i])).getCountry();
            if (region.length() > 0) rows.add(new Object[] {languages[i], region});
        }
        return rows.toArray(new Object[rows.size()][]);
    }

    protected Object[][] getContents() {
        return contents;
    }
}
