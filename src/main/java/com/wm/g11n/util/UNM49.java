package com.wm.g11n.util;

import com.ibm.icu.util.ULocale;
import com.wm.g11n.util.data.M49Data;

import java.util.Iterator;
import java.util.Locale;

/**
 * UN M.49 area codes over M49Data: the region codes that RFC 4646 allows, and the country codes
 * that map to ISO 3166.
 */
public class UNM49 {

    /**
     * Linear scan of the first column with an exact, case-sensitive match; the first matching row
     * wins.
     */
    private static int indexOf(String code) {
        for (int i = 0; i < M49Data.data.length; i++)
            if (M49Data.data[i][0].equals(code)) return i;
        return -1;
    }

    /**
     * True for "", for an RFC 4646 region code such as "419", and for a country's M.49 code.
     */
    public static boolean valid(String code) {
        if (code == null) return false;
        // null is invalid, while "" counts as valid.
        return code.length() == 0 || M49Data.isValidRfcCode(code) || indexOf(code) != -1;
    }

    /**
     * A country's M.49 code becomes its ISO 3166 alpha-3 code ("276" gives "DEU"); an RFC 4646
     * region code ("891") and any other code come back as they are.
     */
    public static String getCorrectCode(String code) {
        int index = indexOf(code);
        // RFC region codes are never converted. A row with no third column, or an empty one, keeps
        // the code as it is.
        if (index == -1 || M49Data.isValidRfcCode(code) || M49Data.data[index].length < 3 || M49Data.data[index][2].length() == 0) return code;
        return M49Data.data[index][2];
    }

    public static Iterator<String> getValidRfcCodes() {
        return M49Data.validRfcCodes();
    }

    /**
     * The area's name in the locale, through ICU4J; a country's code takes its country's name.
     * Never null: an unknown code comes back as it is.
     */
    public static String getDisplayName(String code, Locale locale) {
        if (code == null) return "";
        String corrected = getCorrectCode(code);
        if (!corrected.equals(code)) return iso3166.getDisplayName(corrected, locale);
        String name = new ULocale("", code).getDisplayCountry(ULocale.forLocale(locale));
        // ICU gives back the code itself when it has no name, so that case and an empty name fall
        // through to M49Data's name column.
        if (name != null && name.length() > 0 && !name.equals(code)) return name;
        int index = indexOf(code);
        return (index == -1) ? code : M49Data.data[index][1];
    }
}
