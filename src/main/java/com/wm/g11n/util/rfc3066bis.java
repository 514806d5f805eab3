package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.data.ianaNames;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Properties;

/**
 * Conversion between RFC3066bis language tags and iContexts,
 * and checks against the IANA registered subtags.
 */
 
public class rfc3066bis {
	public final static String keyTZ = "TZ";
	public final static String keyCURRENCY = "CUR";
	public final static String keyENCODING = "ENC";
	public final static String keyCALENDAR = "CAL";
	public final static String keyCOLLATOR = "COL";
	public final static String keyEXTENSION = "EXT";
	
	public final static String keyCOLPROP = "WMCOL"; 
	public final static String keyIANA = "IANA";
	private static Properties registry;

    static {
	    try {
		    // The registry is loaded through the system class loader, so it can stay null under
		    // other loaders. Nothing shown reads it.
		    InputStream input_stream = java.lang.ClassLoader.getSystemResourceAsStream("com/wm/g11n/util/data/ianareg.properties");
			if (input_stream != null) {
				registry = new Properties();
				registry.load(input_stream);
				input_stream.close();
			}
		}
		catch(IOException e) {
			DEBUG.println("rfc3066bis: (static): cannot load registry resources");
		}
	}
		
	/**
	 * get the iContext that describes a
	 * given IANA grandfathered tag
	 */
	 
	protected static iContext getGrandfather(String input) {
		return ianaNames.mapGrandfatheredTag(input);
	}

	/**
	 * Tells if the given tag is an IANA grandfathered tag.
	 * The grandfathered are also assumed to be valid tags.
	 */
	public static boolean isGrandfatheredTag(String tlh) {
		if (tlh == null) return false;
		return ianaNames.grandfatherTag(tlh);
	}

	protected static iContext parse(String st) throws ParseException {
		LanguageTag l = new LanguageTag(st);
		return l.toIContext();
	}
	public static iContext toIContext(String st) {
		iContext cx;
		try {
			cx = parse(st);
		}
		catch ( ParseException e_pe ) {
			DEBUG.println(e_pe.getMessage());
			DEBUG.println("@" + e_pe.getErrorOffset());
			// A parse failure yields null, not an exception. Callers must check for null.
			return null;
		}
		
		return cx;
	}

	public static boolean isIanaRegisteredTag(String input) {
		if (input == null) {
			return false;
		}	
		Iterator iter = ianaNames.getValidCodeIterator();
		while (iter.hasNext()) {
			if (input.compareToIgnoreCase((String) iter.next()) == 0) {
				return true;
			}
		}
		return false;
	}

	public static boolean isIanaSubLang(String input) {
		if (input == null) {
			// Null and "" count as a valid sub-language, so an absent subtag passes.
			return true;
		}	
	
		if (input.equals("")) {
			return true;
		}
		
		Iterator iter = ianaNames.getIanaSublangsIterator();

		while (iter.hasNext()) {
			if (input.compareToIgnoreCase((String) iter.next()) == 0) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isIanaVariant(String input) {
		if (input == null) {
			return true;
		}
		
		// variants starting with x and longer than four
		// characters are accepted as IANA variants.
		if (input.toLowerCase().startsWith("x") &&
			input.length() > 4) return true;

		Iterator iter = ianaNames.getIanaVariantIterator();
		while (iter.hasNext()) {
			if (input.compareToIgnoreCase((String) iter.next()) == 0) {
				return true;
			}
		}
		return false;
		
	}

	/**
	 * @returns true if this is a valid language tag, or null
	 */
	public static boolean isValid(String input) {
		if (input == null) {
			// A null tag is treated as valid.
			return true;
		}
		
		iContext cx = toIContext(input);
		if (cx == null) {
			return false;
		}
		
		return true;
	}
    
    /**
     * fromIContext makes a language tag for the given iContext.
     * There is no strict requirement that fromIContext(toIContext(a)) == a
     * in all situations.
     */
     
    public static String fromIContext(iContext ctx) {
    	return fromIContext(ctx, false);
    }
    
	public static String fromIContext(iContext ctx, boolean strict) {
		// The strict flag is ignored, so both overloads give the same result.
		return LanguageTag.fromIContext(ctx).toString();
	}

	/**
	 * getRfc3066bis for simplicity of calling and ease of testing
	 * @param	fudge	indicates whether a complete tag, including
	 * the private-use "-x" portion, should be returned.
	 */
	public static String getRfc3066bis(iContext input, boolean fudge) {
		if (fudge) {
			return fromIContext(input, false);
		}
		
		// retrieve the non-x- portion of the language context
		String result = fromIContext(input, false);
		int index = result.indexOf("-x");
		// An index greater than 0 means the whole-tag "x-..." form is kept. Only a trailing
		// private-use part is cut off, for example "en-x-abc" becomes "en".
		if (index > 0) {
			return result.substring(0, index);
		}
		return result;
	}
	
	public static String normalizeLangTag(String input) {
		// grandfathered tags are returned unchanged
		if (ianaNames.grandfatherTag(input) == true) {
			return input;
		}

		String result = rfc3066.normalizePrimaryTag(input);
		if (result.length() == 0) {
			// An unrecognized input is still returned as a private-use tag, unchanged except for
			// the prefix.
			return "x-" + input;
		}
		return result;
	}

}
