package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.data.ianaNames;

import java.util.Iterator;
import java.util.Locale;

/**
 * Conversion between RFC3066 language tags and iContexts.
 * Language codes are normalized to lower case, country codes
 * to upper case.
 */
 
public class rfc3066 {
    
    /**
     * This is built once at class load from the IANA list.
     */
    protected static String[] ms_IanaNames = ArrayUtils.prepare(ianaNames.getValidCodes());
    
    /**
     * Returns a representation of this language tag as an iContext.
     */
    public static iContext toIContext(String languageTag) {
        return rfc3066bis.toIContext(languageTag);
    }

    /**
     * Decides the validity of a language tag.
     * Currently, always returns true.
     */
    public static boolean isValid(String languageTag) {
        return true;
    }

    /**
     * fromIContext makes a language tag for the given iContext.
     * This method is provided as the opposite of the toIContext method.
     * There is no strict requirement that fromIContext(toIContext(a)) == a
     * in all situations.
     */
    public static String fromIContext(iContext context) {
        return fromIContext(context, false);
    }
    
    /**
     * @param strict	does not put in valid codes if not actually set.
     */
    public static String fromIContext(iContext context, boolean strict) {
        StringBuffer sb = new StringBuffer();
        // An abstract neutral context and an abstract user-default context both produce an empty
        // tag. An abstract server-default context is replaced by the JVM default locale.
        if (context.isAbstract()) {
	        if (context.isNeutral()) {
	            // context is defaulted out - return an empty string indicating
	            // that no context specific qualifier is needed.
	            return "";
	        }
	        // in this case the context will be a virtual context
	        if (context.isServerDefault()) {
	            // is serverDefault(), so use the default java context.
	            context = new iContext(Locale.getDefault());
	        }
	        else if (context.isUserDefault()) {
	            return "";
	        }
        }

        if (!context.isLanguageSet()) {
	        // without a language, only the extensions are recorded
	        // as a private-use tag.
	        if (context.hasExtensions()) {
				Iterator iter = context.getExtensions();
				String key;
				String val;
				while (iter.hasNext()) {
					key = (String)iter.next();
					val = context.getExtension(key);
					sb.append("-");
					sb.append(key);
					sb.append(val);
				}
				// Extensions are written as "x-keyval-keyval", for example key "a" with value "b"
				// becomes "x-ab".
				return "x" + sb.toString();
			}
	        
	        return "";
        }


        // Language gets IANA and ISO handling, and an unknown but well-formed code gets an "x-"
        // prefix.
        sb.append(normalizePrimaryTag(context.getLanguage()));
        DEBUG.println("rfc3066: fromIContext: lang=" + sb.toString(), 10);

		// sb can never be null here, so this branch never runs.
		if (sb == null) {
	        return "";
		}
	        
        // Only regions that exist are appended, and they are appended upper-cased.
        if (!context.isRegionSet() || !iso3166.exists(context.getRegion())) {
            // no valid region to add
        }
        else {
            sb.append('-');
            sb.append(iso3166.normalize(context.getRegion()));
        }

		if (context.isVariantSet()) {
			// An invalid variant is dropped silently instead of failing the whole tag.
			String normed = normalizeSubtag(context.getVariant());
			if (normed != null) {
				sb.append('-');
				sb.append(normed);
			}
		}
		else {
			// This branch has no effect, so the strict flag does not change the output.
			if (context.isCurrencyEuro() &&
				!strict) {
				// no euro variant is added
			}
        }
        return sb.toString();
    }

	/**
	 * attempts to navigate the ISO-639 to RFC3066.  If a code does not
	 * exist inside ISO-639, the function will attempt to check it against
	 * the IANA table of 3066 codes.  If it is invalid, it
	 * will return an empty string "".
	 * For non-IANA codes which look valid, it will prepend 'x-'.
	 *
	 * normalizePrimaryTag(null) = ""
	 */
	public static String normalizePrimaryTag(String input) {
		String result;
		if (input == null) {
			return "";
		}
		result = iso639.normalize(input);
		
		// The "i-" and "x-" prefixes are stripped before the lookups, and then re-added only where
		// the tables require them.
		if (result.startsWith("i-") || result.startsWith("x-")) {
			result = result.substring(2);
		}
		
		// if result exists as an iso 639 code, return it as is.
		
		if (iso639.exists(result)) {
			return result;
		}
		
		// check for an "i-" prefixed iana name
		if (ArrayUtils.contains(ms_IanaNames, "i-" + result)) {
			return "i-" + result;
		}
		
		// Check for any iana names that may not
		// be iso 639 names.
		if (ArrayUtils.contains(ms_IanaNames, result)) {
			return result;
		}
		
		// After the table lookups fail, only 2 to 8 lower-case letters get the "x-" prefix.
		if (!internal_validate(result)) {
			return "";
		}

		return "x-" + result;
	}

	private static boolean internal_validate(String input) {
		if (input == null) {
			return false;
		}
		if (input.length() < 2) {
			return false;
		}
		if (input.startsWith("i-") || input.startsWith("x-")) {
			input = input.substring(2);
		}
		if (input.length() > 8) {
			return false;
		}
		for (int i = 0; i < input.length(); i++) {
			// Upper case is rejected, but input normally arrives lower-cased from
			// iso639.normalize.
			if (input.charAt(i) < 'a' ||
				input.charAt(i) > 'z') {
				// only lower case letters are allowed
				DEBUG.println("rfc3066: internal_validate: false " + input.charAt(i), 10);
				return false;
			}
		}
		return true;
	}

	
	/*
	 * A subtag is 1 - 8 characters long, each a letter or a digit
	 * in the range '0' to 'z'; returns null otherwise.
	 */
	public static String normalizeSubtag(String input) {
		if (input == null) return null;
		if (input.length() < 1 || input.length() > 8) return null;
		for (int i = 0; i < input.length(); i++) {
			char testChar = input.charAt(i);
			if (!Character.isLetterOrDigit(testChar)) {
				return null;
			}
			else if (testChar > 'z' || testChar < '0') {
				return null;
			}
		}
		return input;
	}
 
	/**
	 * Used at the top-most level of definition to see if this is a
	 * "special" language case or not.
	 */
	public static boolean isIanaSpecial(String input) {
		if (input == null) {
			return false;
		}
		if (input.equals("")) {
			return false;
		}
		
		return ArrayUtils.contains(ms_IanaNames, input);
	}
 
}
