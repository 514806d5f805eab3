/*
 * Builds ISO 3166 country-code tables once, at class initialization, from the JDK's country list,
 * and serves them as a resource bundle under the keys codes_2 and codes_3.
 */
package com.wm.g11n.util.data;

import java.util.ListResourceBundle;
import java.util.Locale;

/**
 * ISO 3166 code tables from the JDK's country list: codes_2 rows are {two-letter, three-letter},
 * codes_3 rows {three-letter, two-letter}.
 */
public class iso3166 extends ListResourceBundle {
    static final Object[][] contents = init();

    private static Object[][] init() {
        String[] countries = Locale.getISOCountries();
        String[][] codes2 = new String[countries.length][];
        String[][] codes3 = new String[countries.length][];
        // Both tables are filled at the same index, so row i of each holds the same country with
        // its two codes swapped.
        for (int i = 0; i < countries.length; i++) {
            String code3 = new Locale("", countries[i]).getISO3Country();
            codes2[i] = new String[] {countries[i], code3};
            codes3[i] = new String[] {code3, countries[i]};
        }
        return new Object[][] { {"codes_2", codes2}, {"codes_3", codes3} };
    }

    protected Object[][] getContents() {
        return contents;
    }
}
