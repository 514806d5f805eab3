package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This exposes data on currencies defined
 * by the iso4217 standard, identified by
 * their three-letter codes, together with
 * localizable display names.
 * 
 * In addition, iso4217 defines a three-digit
 * numeric code for each currency.  The three
 * digit code is not implemented here.
 */

public class iso4217 {

	/**
	 * If the bundle fails to load, both arrays stay null and the methods that use them will throw.
	 */
	static String[] ms_validCodes;
	static String[][] ms_countryCurrencies;

	static {
		String rbName = "com.wm.g11n.util.data.iso4217";
		try {
			ResourceBundle rb = ResourceBundle.getBundle(rbName);
			ms_validCodes = (String[]) rb.getObject("validCodes");
			ms_countryCurrencies = (String[][]) rb.getObject("countryCurrencies");
		} catch (Exception e) {
			DEBUG.println("[GLN.001.0001C] Cannot load static data: ''" + rbName + "''", 10);
		}
	}

	/**
	 * getCountryCurrency(String code) returns the currency used
	 * in a country as defined by iso 3166 country codes.
	 * If the country code is null or invalid, returns "".
	 * 
	 * @param code an iso 3166 country code
	 */
	public static String getCountryCurrency(String code) {
		// check for country code validity
		if (code == null)
			return "";
		// Codes are checked against ISO 3166 first, so an unknown country returns "" without
		// searching the table.
		if (iso3166.exists(code)) {
			// search for index
			return ArrayUtils.getString(ms_countryCurrencies, code);
		}

		return "";
	}

	public static boolean exists(String iso4217) {
		if (iso4217 == null)
			return false;
		// The match follows ArrayUtils.contains, so whether letter case matters depends on it and
		// on the table's contents.
		return ArrayUtils.contains(ms_validCodes, iso4217);
	}

	/**
	 * Normalizes a CC string to be all in upper case.
	 * Returns null if input is not a recognized iso-4217 code.
	 */
	public static String normalize(String iso4217) {
		if (iso4217 == null)
			return null;
		if (exists(iso4217)) {
			// The result is never "" for a valid code. null signals an unknown code.
			return iso4217.toUpperCase();
		}
		return null;
	}

	/**
	 * Returns all the available iso 4217 currency codes.
	 */
	public static String[] getAvailable() {
		// This returns the internal array itself, so changes a caller makes to it alter the shared
		// table.
		return ms_validCodes;
	}

	/**
	 * Returns the display name for a given code, given the
	 * currently set locale.
	 */
	public static String getDisplayName(String code) {
		return getDisplayName(code, Locale.getDefault());
	}
	public static String getDisplayName(String code, Locale locale) {
		if (code == null) return null;
		try {
			ResourceBundle bundle = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.iso4217DisplayNames", locale);
			// Bundle keys are upper case. A missing bundle or key falls back to returning the code
			// as given.
			return bundle.getString(code.toUpperCase());
		}
		catch (Exception e) {
			// fall back to the code itself
		}
		return code;
	}
	
	 /**
	  * isCurrencyEuro - returns true only if the currency code is iso4217 EUR
	  * @param code a currency code
	  * @return true if the code is EUR, ignoring case
	  */
	 public static boolean isCurrencyEuro(String code) {
	 	if (code == null) {
	 		// Null is never euro
	 		return false;
	 	}
		// For example, "eur" and "Eur" both give true.
		return code.equalsIgnoreCase("EUR");
	}
	 
}
