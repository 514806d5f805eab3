package com.wm.g11n.util;

import com.ibm.icu.util.ULocale;
import com.wm.g11n.ui.DEBUG;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Lookup of iso639 language codes, their deprecated aliases,
 * display names and default regions.
 */

public class iso639 {
	
	static String[][] ms_Code3;
	static String[][] ms_Code2;
	/**
	 * Rows map a deprecated code in column 0 to its replacement in column 1.
	 */
	static String[][] ms_Deprecated;
	static List<String> m_supportedCodes = new Vector();
	/**
	 * This is loaded outside the try, so a missing DefaultRegion bundle makes class initialization
	 * fail.
	 */
	final static ResourceBundle m_defaultRegion = ResourceBundle.getBundle("com.wm.g11n.util.data.DefaultRegion");
	static {
		// Load up all the supported locale codes (languages) from ICU4J
		ULocale locales[] = ULocale.getAvailableLocales();
		// As in iso3166, the last available locale is skipped.
		for (int i = 0; i < locales.length - 1; i++) {
			m_supportedCodes.add(locales[i].getLanguage());
		}
		
		String rbName = "com.wm.g11n.util.data.iso639";
		try {
			ResourceBundle rb;
			rb = ResourceBundle.getBundle(rbName);
			ms_Code3 = (String[][]) rb.getObject("codes_3");
			ms_Code2 = (String[][]) rb.getObject("codes_2");
			ms_Deprecated = (String[][]) rb.getObject("deprecationData");
		} catch (Exception e) {
			DEBUG.println("The resource bundle for iso 639 was not loaded...");
		}
	}

	private static boolean isSupported(String code) {
	  return false;
	}
	
	/**
	 * If the input code is deprecated, the code which should be used
	 * in lieu of the input code is taken instead.  Three-character
	 * codes are then mapped to their counterpart from the code table
	 * where one exists.
	 * Returns "" if the code does not exist.
	 */
	public static String normalizeStrict(String input) {
		if (input != null) {
			// Input is lower-cased before exists(), so exists() never sees upper-case letters from
			// this path.
			input = input.toLowerCase();
		}
		
		String result = input;


		if (!exists(input)) {
			return "";
		}
		// The replacement itself is not checked with exists(). It is trusted as a valid code from
		// the table.
		int index = ArrayUtils.getIndex(ms_Deprecated, result);
		if (index != -1) {
			// we have hit a deprecated entry, so use its replacement
			result = ms_Deprecated[index][1];
		}
		// A three-letter code is mapped to its table counterpart when one exists. Otherwise the
		// code is returned as it is.
		if (result.length() == 3) {
			// this is a three-character code
			int num = ArrayUtils.getIndex(ms_Code3, result);
			if (num != -1) {
				String tResult = ms_Code3[num][1];
				if (tResult.length() > 0) {
					return tResult;
				}
				else {
					// no error, but we know nothing about it
					return result;
				}
			}
			return result;
		}
		return result;
	}

    /**
     * attempts to convert a variety of codes to a
     * valid ISO 639 code; falls back to the lower-cased input.
     */
    public static String normalize(String input) {
		if (input != null) {
      input = input.toLowerCase();
		}
		// normalizeStrict returns "" for null, so a null input leads to a NullPointerException on
		// the next line.
		String normal = normalizeStrict(input);
		if (normal.length() == 0) {
	    return input.toLowerCase();
    }
    else {
      return normal;
    }
    }

    /**
     * getCode normalizes the given code and returns it if it is
     * a known two letter code.
     * Returns "" otherwise.
     */
    public static String getCode(String code2) {
        String tCode = normalize(code2);
		if (ArrayUtils.contains(ms_Code2, tCode)) {
		    return tCode;
		}
		
		return "";
    }

   /*
	Returns a sorted Iterator of iso639 language codes, using
	the counterpart from the code table where one exists.
   */
    public static Iterator getAvailable() {
       	TreeSet ts = new TreeSet();
	for (int i = 0; i < ms_Code3.length; i++) {
	    // Column 1 holds the counterpart code, and the three-letter code is used only when that
	    // column is empty.
	    if (ms_Code3[i][1].length() > 0) {
		ts.add(ms_Code3[i][1]);
	    }
	    else {
		ts.add(ms_Code3[i][0]);
	    }
	}
	return ts.iterator();
    }

    /*
     Returns an Iterator of iso639 language codes: those that have
     a counterpart in the code table first, the remaining
     three-character codes afterwards.
     */
    public static Iterator getAvailableShortestFirst() {
	Vector vshort = new Vector();
	Vector vlong = new Vector();
	for (int i = 0; i < ms_Code3.length; i++) {
	    if (ms_Code3[i][1].length() > 0) {
		vshort.add(ms_Code3[i][1]);
	    }
	    else {
		vlong.add(ms_Code3[i][0]);
	    }
	}
	
	// The codes that have counterparts come first in table order, followed by the
	// three-letter-only codes. Neither group is sorted.
	vshort.addAll(vshort.size(), vlong);
	return vshort.iterator();
    }

    
    /**
     * @param input an ISO639 code
     * @returns the iso639 three-character code corresponding to the given
     * language code.
     * returns empty-string "" if invalid.
     */
    public static String getCode3(String input) {
	// A null input throws here. Unlike normalize, this method has no null guard.
	String result = input.toLowerCase();

	int index = ArrayUtils.getIndex(ms_Deprecated, result);
	if (index != -1) {
		result = ms_Deprecated[index][1];
	}

	if (result.length() == 2) {
	    int index2 = ArrayUtils.getIndex(ms_Code2, result);
	    // A two-letter code missing from the table gives "", even if it is in the private-use
	    // range.
	    if (index2 == -1) {
		return "";
	    }
	    else {
		result = ms_Code2[index2][1];
	    }
	}
	
	if (ArrayUtils.contains(ms_Code3, result)) {
	    return result;
	}
	
	return "";
    }

    
    /**
     * Decides if the input code exists somewhere inside iso 639.
     * The input code is not modified in any way, nor is it converted
     * to another code.
     * null returns false.
     */
    public static boolean exists(String code) {
        // null means nothing
        if (code == null) {
            return false;
        }

	// The deprecated table is searched before any length check, so an alias of any length counts
	// as existing.
	if (ArrayUtils.contains(ms_Deprecated, code)) {
		// aliased codes are accepted
		return true;
	}
        if (code.length() == 3) {
                // three letter language code; qaa-qtz is private use
     	
            if (code.compareToIgnoreCase("qaa") >= 0
                && code.compareToIgnoreCase("qtz") <= 0) {
                return true;
            }
             
            // The table lookups are case-sensitive unless ArrayUtils differs, so callers
            // lower-case the input first.
            return ArrayUtils.contains(ms_Code3, code);
        }

        if (code.length() == 2) {
            if (code.compareToIgnoreCase("qa") >= 0
                && code.compareToIgnoreCase("qt") <= 0) {
                return true;
            }
       
            return ArrayUtils.contains(ms_Code2, code);
        }
        
	return false;
    }

    
    /**
     * getJavaDisplayName returns the display name for a given language
     * using ICU's localization facilities.
     * If the given locale is not supported, the output defaults
     * to US English.
     */
	public static String getJavaDisplayName(String code) {
		return getJavaDisplayName(code, Locale.getDefault());
	}
	public static String getJavaDisplayName(String code, Locale locale) {
		// protect against nulls
		if (code == null) code = "";
		if (locale == null) locale = new Locale("", "", "");
		// Normalizing first lets a deprecated or three-letter code reach ICU in its preferred
		// form.
		code = normalize(code);
		// validate locale 
		if (locale.getLanguage().length() > 0) {
			if(!m_supportedCodes.contains(locale.getLanguage()))	{
				locale = Locale.US;
			}
		}
		
		ULocale ulocale = new ULocale(code, "", "");
		String language = ulocale.getDisplayLanguage(ULocale.forLocale(locale));
		
		// ICU echoing the code back means it has no name for it in that locale.
		if (code.equalsIgnoreCase(language)) {
			// the code to be used is the same as the language name...
			// so we presume that the language did not work
			
			language = ulocale.getDisplayLanguage(ULocale.US);
		}
		return language.trim();
    }

	public static String getDisplayName(String code, Locale locale) {
		// check for null values
		if (code == null || code.equals("")) return "";
		String wmResult = null;
		String javaResult;
		try {
		
			ResourceBundle wmBundle = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.iso639DisplayNames" 
			, locale);
			Locale rbLoc = wmBundle.getLocale();
			// attempt to get a language name from the resource bundle with a 3 letter code.
			wmResult = wmBundle.getString(getCode3(code));
			if (rbLoc.getLanguage().equals(locale.getLanguage()) ||
			(rbLoc.getLanguage().equals("") && locale.getLanguage().equals("en"))) {
				// got a match
				return wmResult;
			}
		}
		catch (Exception e) {
			// the bundle or the entry could not be loaded
		}
			
		javaResult = getJavaDisplayName(code, locale);

		// A ICU name that differs from the code wins over a bundle entry in a mismatched language.
		if (javaResult != null &&
			!javaResult.equalsIgnoreCase(normalize(code))) {
			return javaResult;
		}
		
		// since java could not produce a match, return the
		// resource bundle result if there is one
		if (wmResult != null && wmResult.length() > 0) {
			return wmResult;
		}
		return javaResult;
    }

    public static String getDisplayName(String code) {
		return getDisplayName(code, Locale.getDefault());
	}

	/**
	* Returns the display name of the locale in the display locale;
	* if that equals the default display name and the display locale
	* is not the default, the display name for an empty locale is used.
	**/
	public static String requestLocale(Locale locale, Locale displayLocale) {
		String displayName = locale.getDisplayName(displayLocale);
		String displayNameDefault = locale.getDisplayName(); //Display name default
		String displayNameNone = locale.getDisplayName(new Locale("",""));  //Display name with nothing passed in

		// The display name is returned only when it differs from the one in the default locale.
		if (displayName.compareTo(displayNameDefault) != 0) {
			return displayName;
		} else if(displayName.compareTo(displayNameDefault) == 0
				&& !displayLocale.equals(Locale.getDefault())) {
			return displayNameNone;
		} else {
			return displayNameDefault;
		}

	}
	
	public static String getDefaultRegion(String iso639_2_code){
		
		// A null argument throws here. Codes without a two-letter form become "", which is then
		// looked up as a key.
		String code = getCode(iso639_2_code.toLowerCase());
		String innerCode = null;
		String defCtry = null;
		
		try{
			// A missing key gives "". The same is true for an empty code with no "" key.
			defCtry = m_defaultRegion.getString(code.toLowerCase());
		}catch(MissingResourceException exc){
			defCtry = "";
		}
		
		return defCtry;
	}
	
}
