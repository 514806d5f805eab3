/*
 * Turns separator-delimited class or package names into ASCII and back, one segment at a time.
 * encode first normalizes the whole name to composed form, using a ranged normalizer whose ranges
 * come from a resource bundle. It then Punycode-encodes each segment in Java mode and rejoins the
 * segments. decode skips normalization and decodes each segment. Both directions share the
 * separator, so a name must be decoded with the separator it was encoded with.
 */
package com.wm.g11n.text;

import com.wm.g11n.util.RangedNormalizer;

import java.text.ParseException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class ClassNameCoder {
	private PunycodeCoder coder;
	private RangedNormalizer normalizer; 
	private String SEPARATOR = "/";
	/**
	 * CTOR
	 */
	public ClassNameCoder () {
		normalizer = new RangedNormalizer();
		normalizer.setMode( RangedNormalizer.COMPOSED );

		ResourceBundle config = java.util.ResourceBundle.getBundle("com.wm.g11n.resources.NormalizerDefaultsNXL");
		normalizer.restoreSet(config.getString("ranged_normalizer_init_string"));
		coder = (PunycodeCoder)ACECoder.getInstance( 100 );
		coder.setJavaMode(true);
	}
	
	/**
	 * Encodes a package name from unicode to Punycode
	 * @param name The String to be encoded
	 * @throws ParseException
	 */
	public String encode(String name) throws ParseException {
		if (name == null) return null;
		if (name.equals("")) return "";
		
		String norm = normalizer.normalize(name);
		// StringTokenizer drops empty segments, so leading, trailing or doubled separators vanish:
		// "a//b/" comes out as the coded "a" and "b" joined by one separator.
		StringTokenizer elements = new  StringTokenizer(norm, SEPARATOR);
		StringBuffer results = new StringBuffer();
		String chunk;
		while (elements.hasMoreElements()) {
			try {
				chunk = coder.encode(elements.nextToken(),false);
			} catch (ParseException pe) {
				// fillInStackTrace resets the trace to this point, so the rethrown exception
				// appears to start here; its error offset refers to the single segment the coder
				// received, not to the whole name.
				pe.fillInStackTrace();
				throw pe;
			}
			results.append(chunk);
			if (elements.hasMoreElements()) results.append(SEPARATOR);
		}
		return results.toString();
	}
	
	
	/**
	 * Decodes a class name from Punycode to unicode
	 * @param name The String to be decoded
	 */
	public String decode(String name) throws ParseException {
		if (name == null) return null;
		if (name.equals("")) return "";
		
		StringTokenizer elements = new  StringTokenizer(name, SEPARATOR);
		StringBuffer results = new StringBuffer();
		String chunk;
		while (elements.hasMoreElements()) {
			try {
			 chunk = coder.decode(elements.nextToken());
			} catch (ParseException pe ){
				pe.fillInStackTrace();
				throw pe;
			}
			results.append(chunk);
			if (elements.hasMoreElements()) results.append(SEPARATOR);
		}
		return results.toString();
	}
	
	public void setSeparator(char sep) {
		// A NUL char is ignored and leaves the current separator in place.
		if (sep == '\0') return;
		SEPARATOR = Character.toString(sep) ;
	}
	
	public char getSeparator() {
		char[] c = SEPARATOR.toCharArray();
		return c[0];
	}
}
