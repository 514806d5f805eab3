package com.wm.g11n.util;

import com.ibm.icu.util.ULocale;
import com.wm.g11n.ui.DEBUG;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Encapsulates the ISO-3166 list of country codes from the
 * ISO 3166-1 Maintenance Agency.
 * 
 */
public class iso3166 {

	/**
	 * Rows are pairs: column 0 holds a three-letter code and column 1 its two-letter counterpart,
	 * or "" when there is none.
	 */
	static String[][] ms_Code3;
	/**
	 * Rows are pairs: column 0 holds a two-letter code and column 1 its three-letter counterpart,
	 * or "" when there is none.
	 */
	static String[][] ms_Code2;
	static List<String> m_supportedCodes = new Vector();
	static {
		// Load up all the supported locale codes (languages) from ICU4J
		
		ULocale locales[] = ULocale.getAvailableLocales();
		// The loop stops one short of the array length, so the last available locale's language is
		// never added.
		for (int i = 0; i < locales.length - 1; i++) {
			m_supportedCodes.add(locales[i].getLanguage());
		}
		
		// If the bundle fails to load, both tables stay null and every lookup that touches them
		// will throw a NullPointerException.
		try {
			ResourceBundle bundle;
			bundle = ResourceBundle.getBundle("com.wm.g11n.util.data.iso3166", new Locale("",""));
			ms_Code3 = (String[][]) bundle.getObject("codes_3");
			ms_Code2 = (String[][]) bundle.getObject("codes_2");
		} catch(Exception e) {
			DEBUG.println("[GLX.001.0001] Resource Not Found. The resource bundle for iso 3166 was not loaded.");
		}
	}

	/**
	 * attempts to convert a three-character code to its
	 * corresponding code from the iso 3166 table.
	 * If no mapping can be found, upcases
	 * the input string and returns it.
	 * If the input was null, returns ""
	 */
	public static String normalize(String input) {
		if (input == null) {
			return "";
		}

		String result = input;
		// Only three-character input is mapped. A two-letter code, or any other length, is just
		// upper-cased.
		if (result.length() == 3) {
			// this is a three-character code
			int index = ArrayUtils.getIndex(ms_Code3, result);
			if (index != -1) {
				String tResult = ms_Code3[index][1];
				// An empty counterpart means the code has no two-letter form, so the input is
				// returned upper-cased instead.
				if (tResult.length() > 0) {
					return tResult;
				}
			}
		}

		// For example, "fra" with a non-empty counterpart returns that entry, while "de" returns
		// "DE".
		return result.toUpperCase();
	}

	public static String normalizeStrict(String input) {
		// exists() decides validity on the lower-cased input, so the result is "" for anything it
		// rejects, including null.
		if (exists(input)) {
			return normalize(input);
		}
		else {
			return "";
		}
	}

	/**
	 * attempts to convert a variety of codes to a
	 * valid ISO 3166 2-letter code or a private-use code.
	 * Returns "" if no such code is found.
	 */
	public static String getCode(String input) {
		String result = normalize(input);
		// The table lookup uses the normalized, upper-cased form, so it only matches if the table
		// stores upper-case codes.
		if (ArrayUtils.contains(ms_Code2, result)) {
			return result;
		}
		// Private-use codes such as "ZZ" or "QM" pass even when they are absent from the table.
		if (isPrivateUse(result)) {
			return result;
		}
		return "";
	}
	
	public static boolean isPrivateUse(String code) {
		if (code == null) {
			return false;
		}
		String lc = code.toLowerCase();
		if (lc.length() == 2) {
			if (lc.equals("aa")) {
				return true;
			}

			if (lc.equals("zz")) {
				// user-assigned reserved code
				return true;
			}

			// This accepts two-letter codes "qm" through "qz". Codes "qa" through "ql" fall
			// through to false.
			if (lc.startsWith("q")) {
				if (lc.compareTo("ql") > 0) {
					// reserved for user-assigned use
					return true;
				}
			}
		}
		else if (lc.length() == 3) {
			// Three-letter private ranges are aaa-aaz, qma-qzz, xaa-xzz and zza-zzz, compared on
			// the lower-cased input.
			if (lc.compareTo("aaa") >= 0 && lc.compareTo("aaz") <= 0) {
				return true;
			}
			if (lc.compareTo("qma") >= 0 && lc.compareTo("qzz") <= 0) {
				return true;
			}
			if (lc.compareTo("xaa") >= 0 && lc.compareTo("xzz") <= 0) {
				return true;
			}
			if (lc.compareTo("zza") >= 0 && lc.compareTo("zzz") <= 0) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * @return the ISO 3166 3-character code corresponding to the given
	 * country code.
	 * returns empty-string if invalid.
	 */
	public static String getCode3(String input) {
		String result = normalize(input);
		// A two-letter code is mapped through its table counterpart. If that counterpart is empty,
		// the code falls through and is then checked as a three-letter code.
		if (result.length() == 2) {
			int index = ArrayUtils.getIndex(ms_Code2, result);
			if (index != -1) {
				String tResult = ms_Code2[index][1];
				if (tResult.length() > 0) {
					return tResult;
				}
			}
		}
		// Three-letter input is returned only if it is present in the table. Private-use
		// three-letter codes return "".
		if (ArrayUtils.contains(ms_Code3, result)) {
			return result;
		}
		// catch everything else here
		return "";
	}	

	
	/**
	 * exists() tells if a code exists
	 */
	public static boolean exists(String input) {
		// null means nothing

		if (input == null) {
			return false;
		}
		String lInput = input.toLowerCase();
		// Lengths other than 2 or 3 always give false.
		switch (lInput.length()) {
			case 2:
				// two letter country code
				if (lInput.equals("aa")) {
					// special reserved for the "any country" concept.
					return true;
				}
                          
                                // Any two-letter code starting with "x" counts as existing here,
                                // but isPrivateUse does not accept it.
                                if (lInput.startsWith("x")) {
                                  return true;
                                }
                    

				if (lInput.equals("zz")) {
					// reserved for the user-assigned use of "unknown country"
					return true;
				}

				if (lInput.startsWith("q")) {
					if (lInput.compareTo("ql") > 0) {
						// reserved for user-assigned use
						return true;
					}
				}
				// The tables are searched with the lower-cased input, while getCode searches with
				// the upper-cased form.
				return ArrayUtils.contains(ms_Code2, lInput);
			case 3:
				// three letter country code; private-use ranges first

				if (lInput.compareTo("aaa") >= 0 && lInput.compareTo("aaz") <= 0) {
					return true;
				}
				if (lInput.compareTo("qma") >= 0 && lInput.compareTo("qzz") <= 0) {
					return true;
				}
				if (lInput.compareTo("xaa") >= 0 && lInput.compareTo("xzz") <= 0) {
					return true;
				}
				if (lInput.compareTo("zza") >= 0 && lInput.compareTo("zzz") <= 0) {
					return true;
				}

				return ArrayUtils.contains(ms_Code3, lInput);
			default:
				break;
		}
		return false;
	 }

	/**
	 * getJavaDisplayName returns the display name for a given country
	 * using ICU's localization facilities.
	 * If the given locale is not supported, the output defaults
	 * to US English.
	 */
	public static String getJavaDisplayName(String code) {
		return getJavaDisplayName(code, Locale.getDefault());
	}
	/**
	 * An empty code or locale is accepted. Null values are replaced before any ICU call.
	 */
	public static String getJavaDisplayName(String code, Locale locale) {
		// protect against nulls
		if (code == null) code = "";
		if (locale == null) locale = new Locale("", "", "");

		// validate locale 
		if (locale.getLanguage().length() > 0) {
			// if a language is given, then make sure the locale is supported
			if(!m_supportedCodes.contains(locale.getLanguage()))	{
				// A language missing from ICU's available locales falls back to US English.
				locale = Locale.US;
			}
		}
		ULocale ulCode = new ULocale("", code, ""); // empty language, code as country
		ULocale ulDisp = new ULocale(locale.getLanguage(), locale.getCountry(), locale.getVariant());
		String result = ulCode.getDisplayCountry(ulDisp);
		// ICU returns the code itself when it has no name for it, so the lookup is retried in US
		// English.
		if (code.equalsIgnoreCase(result)) {
			// the country code comes right back to us - this is not
			// desired, so reformulate our search
			result = ulCode.getDisplayCountry(ULocale.US);
		}
		return result.trim();
	 }

	/**
	 * getDisplayName() attempts to give an accurate display name
	 * for an ISO 3166 code.  If no code is given, returns an empty string.
	 * @param code a two or three letter iso 3166 country code
	 * @param locale a locale in which to search for a matching country name.
	 */
	public static String getDisplayName(String code, Locale locale) {
		// check for null values
		if (code == null || code.equals("")) return "";
		String wmResult = null;
		String javaResult;
		try {
			// The bundle is keyed by the normalized code. A missing bundle or key leaves wmResult
			// null and falls through to ICU.
			ResourceBundle wmBundle = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.iso3166DisplayNames", locale);

			// attempt to get a country name from the resource bundle
			wmResult = wmBundle.getString(normalize(code));
			Locale rbLoc = wmBundle.getLocale();
			// The bundle result is used directly only when the bundle's own language matches the
			// request. A fallback bundle's entry is kept as a last resort.
			if (rbLoc.getLanguage().equals(locale.getLanguage())) {
				// got a match
				return wmResult;
			}

			// no match, so get a result from java - but we may need the bundle result lest we draw a blank.
		}
		catch (Exception fooException) {
			// the bundle or the entry could not be loaded
		}
		javaResult = getJavaDisplayName(normalize(code), locale);
		// The bundle result is used only if ICU gave back nothing useful, meaning it echoed the
		// code.
		if (javaResult == null || javaResult.equalsIgnoreCase(normalize(code))) {
			if (wmResult != null && wmResult.length() > 0) {
				return wmResult;
			}
		}
		return javaResult;
	}

        /*
         Returns an Iterator of iso3166 two-character country
         codes that are available for use.
         */
        public static Iterator getAvailable() {
            // A TreeSet sorts the codes and removes duplicates.
            TreeSet ts = new TreeSet();
            for (int i = 0; i < ms_Code2.length; i++) {
                ts.add(ms_Code2[i][0]);
            }
            return ts.iterator();
        }
 
}
