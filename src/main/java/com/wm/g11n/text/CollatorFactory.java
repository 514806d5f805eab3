/*
 * Maps registered collator type IDs to wmCollator instances and helps parse stored collator IDs.
 * Registered IDs are the keys of a resource bundle. getInstance delegates creation to wmCollator,
 * then applies a locale and name=value properties taken from a props string. Every failure inside
 * getInstance is swallowed and reported as null, and the isValid checks build on that.
 */
package com.wm.g11n.text;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.iContext;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * CollatorFactory is a factory that given a well formed Id returns an instance of the appropriate wmCollator type.
 * IDs are pre-registered with CollatorFactory.
 * It also provides access to the currently registered IDs and its locale sensitive displayNames 
 */

public class CollatorFactory {

	/**
	 * Keys are the collator type IDs; each value is the name of a wmCollator class, which
	 * getDisplayName instantiates by reflection.
	 */
	private static ResourceBundle m_res = 
		ResourceBundle.getBundle("com.wm.g11n.resources.CollatorFactoryData");

	//getAvailableIDs /////////////////////////////////////////////////////////////////////////
	public static Enumeration getAvailableIDs() {
		return m_res.getKeys();
	}

	//getDisplayNames /////////////////////////////////////////////////////////////////////////
	public static String getDisplayName(String id, Locale l) {
		try {
			// The class needs a public no-argument constructor; any failure, including an
			// unregistered id, prints the trace and falls back to the raw id.
			Class c = Class.forName(m_res.getString(id));
			wmCollator reg = (wmCollator) c.newInstance();
			return reg.getIDDisplayName(l);
		} catch (Exception e) {
			e.printStackTrace();
			return id;
		}
	}

	//getCollator /////////////////////////////////////////////////////////////////////////
	public static wmCollator getInstance(String theId) {
		if (theId ==  null || theId.length()==0) return null;
		try {
			wmCollator c = wmCollator.getInstance(theId);
			return c;
		} catch (Exception e){
			if (DEBUG.VALUE()) e.printStackTrace(); 
		}
		return null;
	}

	//getCollator /////////////////////////////////////////////////////////////////////////
	public static wmCollator getInstance(String id, String props, String rfc3066) {
		try {
			if (id ==  null || id.length()==0) 
				return null;

			if (props == null)
				props = "";

			// Only null falls back to the default context; an empty tag, as isValid passes, goes
			// to iContext as is.
			if (rfc3066 == null) {
				iContext defctx = iContext.getDefault();
				rfc3066 = defctx.getRfc3066();
			}
			
			wmCollator c = wmCollator.getInstance(id, rfc3066);

			iContext context = new iContext(rfc3066);
			Locale l = context.getJavaLocale(true);
			c.setLocale(l);
			// props may be a whole stored id, "type;locale;version;name=value...": its locale
			// and properties are applied on top.
			String[] fields = props.split(";", -1);
			// split with -1 keeps empty fields, so a props string whose second field is empty
			// leaves the locale taken from rfc3066 in place.
			if (fields.length > 1 && isValidType(fields[0]) && fields[1].length() > 0)
				c.setLocale(wmCollator.parseLocale(fields[1]));
			Properties p = getCollatorPropsFromString(props);
			for (Enumeration names = p.propertyNames(); names.hasMoreElements(); ) {
				String name = (String) names.nextElement();
				// Names are lowercased before setProperty; values pass through unchanged.
				c.setProperty(name.toLowerCase(), p.getProperty(name));
			}
			return c;
		} catch (Exception e){
			if (DEBUG.VALUE()) e.printStackTrace(); 
		}
		return null;
	}
	
	public static String getCollatorType(String id) {
		// For example "java;en_US;1" gives "java"; an id without ';' is returned whole.
		int i = id.indexOf(";");
		if (i != -1) {
			return id.substring(0,i);
		}
		return id;	
	}

	public static boolean isValid(String id, String props) {
		try {
			wmCollator coll = getInstance(id,props, "");
			if (coll != null) 
				return true;
		} catch (Exception err) {
			return false;
		}
		return false;
	}

	public static boolean isValid(String id) {
		if (id == null || id.length() == 0) return false;
		try {
			wmCollator coll = getInstance(id);
			if (coll != null) 
				return true;
		} catch (Exception err) {
			return false;
		}
		return false;
	}

	public static Properties getCollatorPropsFromString(String propsStr) {
		Properties props = new Properties();
		
		// Unlike split, StringTokenizer skips empty fields. For "java;en_US;1;strength=primary"
		// with "java" registered, the type is skipped, "en_US" and "1" lack '=' and are dropped,
		// and only strength=primary is stored.
		StringTokenizer st = new StringTokenizer(propsStr, ";");
		int count = st.countTokens();
		if (count == 0) {
			return props;
		}
		int tokenCount = 0;
		while( st.hasMoreElements() ) {
			String token = st.nextToken();
			if (!(tokenCount == 0 && isValidType(token))) {
				StringTokenizer st2 = new StringTokenizer(token, "=");
				// Only the first two '='-separated parts are kept: "a=b=c" stores a→b, while "=b"
				// or "a=" is dropped.
				if (st2.countTokens() >= 2)
					props.put(st2.nextToken(), st2.nextToken());
			}
			tokenCount++;
		}
		
		return props;
	}
	
	public static boolean isValidType(String type) {
		if ( type == null || type.equals("")) return false; 
		
		// Case-insensitive linear scan over the registered keys.
		Enumeration resources = m_res.getKeys();
		while( resources.hasMoreElements() ) {
			String res = (String) resources.nextElement();
			if( type.equalsIgnoreCase(res) ) {
				return true;
			}
		}
		return false;
	}
}
