/*
 * Builds the ISO 4217 tables once, at class initialization, from the JDK's currency data, and
 * serves them as a resource bundle.
 */
package com.wm.g11n.util.data;

import java.util.Currency;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

/**
 * ISO 4217 data from the JDK: validCodes, the currency codes; countryCurrencies rows
 * {country, currency}.
 */
public class iso4217 extends ListResourceBundle {
    static final Object[][] contents = init();

    private static Object[][] init() {
        // The TreeSet drops duplicate codes and keeps them sorted, so validCodes comes out in
        // alphabetical order.
        TreeSet<String> codes = new TreeSet<String>();
        for (Currency currency : Currency.getAvailableCurrencies()) codes.add(currency.getCurrencyCode());
        String[] countries = Locale.getISOCountries();
        Vector<String[]> rows = new Vector<String[]>();
        for (int i = 0; i < countries.length; i++) {
            Currency currency = Currency.getInstance(new Locale("", countries[i]));
            // Currency.getInstance returns null for a country without a currency; such a country
            // gets no row, so countryCurrencies can be shorter than the country list.
            if (currency != null) rows.add(new String[] {countries[i], currency.getCurrencyCode()});
        }
        return new Object[][] {
            {"validCodes", codes.toArray(new String[codes.size()])},
            {"countryCurrencies", rows.toArray(new String[rows.size()][])},
        };
    }

    protected Object[][] getContents() {
        return contents;
    }
}
