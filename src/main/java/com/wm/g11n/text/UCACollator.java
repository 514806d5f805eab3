/*
 * Wraps an ICU Collator behind the wmCollator interface and keeps two named properties, strength
 * and decomposition, as strings that mirror the ICU settings. Instances come from getInstanceImpl,
 * which builds an ICU collator for a locale and then runs processIdString to apply settings from
 * an id string such as "uca;de_DE;1;strength=primary". setProperty translates each property value
 * through a shared static table into an ICU constant. setLocale rebuilds the ICU collator and
 * reapplies both stored values. toString writes the same semicolon form that processIdString reads
 * back, and all display names come from one resource bundle.
 */
package com.wm.g11n.text;

import com.ibm.icu.text.Collator;
import com.wm.g11n.util.wmResourceBundleLoader;

public class UCACollator extends com.wm.g11n.text.wmCollator
{
	/**
	 * Written as the third field by toString; processIdString skips that field when reading.
	 */
	private static final int m_Version = 1;
	/**
	 * Resource bundle holding the collator display name, the property separator, the display name
	 * pattern and one entry per property value.
	 */
	private final static String m_ResName = "com.wm.g11n.resources.UCACollatorDisplayNames";
	public static final String wmUCACOLLATORID = "uca";

	public static final String wmDECOMPOSITION = "decomposition";

	public static final String wmCANONICAL_DECOMPOSITION = "canonical";

	public static final String wmNO_DECOMPOSITION = "none";

	public static final String wmSTRENGTH = "strength";

	public static final String wmIDENTICAL = "identical";

	public static final String wmPRIMARY = "primary";

	public static final String wmSECONDARY = "secondary";

	public static final String wmTERTIARY = "tertiary";

	public static final String wmQUATERNARY = "quaternary";
	/**
	 * Maps each property name to its allowed values; getAvailableProperties, getAvailableValues,
	 * getDisplayName and the free-form branch of processIdString all read it.
	 */
	private static java.util.Hashtable<String, java.util.Vector<String>> m_AvailableProperties;
	/**
	 * Shared by both properties, so every value name must be distinct across strength and
	 * decomposition for a lookup to mean one ICU constant.
	 */
	private static java.util.Hashtable<String, Integer> m_ValueConverter;

	static
	{
		java.util.Vector<String> decompositions = new java.util.Vector<String> ();
		decompositions.add(wmCANONICAL_DECOMPOSITION);
		decompositions.add(wmNO_DECOMPOSITION);
		java.util.Vector<String> strengths = new java.util.Vector<String> ();
		strengths.add(wmIDENTICAL);
		strengths.add(wmPRIMARY);
		strengths.add(wmSECONDARY);
		strengths.add(wmTERTIARY);
		strengths.add(wmQUATERNARY);
		m_AvailableProperties = new java.util.Hashtable<String, java.util.Vector<String>> ();
		m_AvailableProperties.put(wmSTRENGTH, strengths);
		m_AvailableProperties.put(wmDECOMPOSITION, decompositions);
		m_ValueConverter = new java.util.Hashtable<String, Integer> ();
		m_ValueConverter.put(wmCANONICAL_DECOMPOSITION, new Integer(Collator.CANONICAL_DECOMPOSITION));
		m_ValueConverter.put(wmNO_DECOMPOSITION, new Integer(Collator.NO_DECOMPOSITION));
		m_ValueConverter.put(wmIDENTICAL, new Integer(Collator.IDENTICAL));
		m_ValueConverter.put(wmPRIMARY, new Integer(Collator.PRIMARY));
		m_ValueConverter.put(wmSECONDARY, new Integer(Collator.SECONDARY));
		m_ValueConverter.put(wmTERTIARY, new Integer(Collator.TERTIARY));
		m_ValueConverter.put(wmQUATERNARY, new Integer(Collator.QUATERNARY));
	}

	/**
	 * The default instance uses the default locale; getInstanceImpl and setLocale replace it with
	 * a collator for a specific locale.
	 */
	protected com.ibm.icu.text.Collator m_Collator = com.ibm.icu.text.Collator.getInstance();

	protected java.util.Locale m_Locale = java.util.Locale.getDefault();

	/**
	 * These strings are what setLocale reapplies to each new ICU collator, so they must only
	 * change together with the collator, as setProperty does.
	 */
	protected String m_Strength = wmTERTIARY;

	protected String m_Decomposition = wmCANONICAL_DECOMPOSITION;

	public UCACollator()
	{
	}

	public String getIDDisplayName()
	{
		return getIDDisplayName(java.util.Locale.getDefault());
	}

	public String getIDDisplayName(java.util.Locale loc)
	{
		java.util.ResourceBundle res = wmResourceBundleLoader.getBundle(m_ResName, loc);
		return res.getString("DisplayName");
	}

	public int compare(String str1, String str2)
	{
		return m_Collator.compare(str1, str2);
	}

	public int compare(Object str1, Object str2)
	{
		return m_Collator.compare(str1, str2);
	}

	public boolean equals(String str1, String str2)
	{
		return m_Collator.equals(str1, str2);
	}

	public com.wm.g11n.text.wmCollator getInstance()
	{
		return getInstance(java.util.Locale.getDefault());
	}

	public String getID()
	{
		return wmUCACOLLATORID;
	}

	/**
	 * Returns a new collator rather than a copy of this one, so strength and decomposition fall
	 * back to tertiary and canonical: the bare id "uca" contains no property value, so
	 * processIdString changes nothing.
	 */
	public com.wm.g11n.text.wmCollator getInstance(java.util.Locale loc)
	{
		String l = new com.wm.g11n.util.iContext(loc).toString();
		com.wm.g11n.ui.DEBUG.println("UCACollator: getInstance(#locale): " + l);
		return getInstance(wmUCACOLLATORID, l);
	}

	public static wmCollator getInstanceImpl(String idCollator, String locale)
	{
		UCACollator res = new UCACollator();
		com.wm.g11n.util.iContext ictx = new com.wm.g11n.util.iContext(locale);
		java.util.Locale l = ictx.getJavaLocale(true);
		// The id string parsed below may still replace this locale through its second field.
		com.ibm.icu.text.Collator c = com.ibm.icu.text.Collator.getInstance(l);
		res.m_Collator = c;
		res.m_Locale = l;
		processIdString(idCollator, res);
		return res;
	}

	/**
	 * Returns null when no ICU collator is set; otherwise the key carries the ICU form, so it only
	 * compares with other keys built from ICU collators.
	 */
	public com.wm.g11n.text.wmCollationKey getCollationKey(String Source)
	{
		if (m_Collator != null)
		{
			com.ibm.icu.text.CollationKey k = m_Collator.getCollationKey(Source);
			return new com.wm.g11n.text.wmCollationKey(k);
		}
		else
			return null;
	}

	public int getVersion()
	{
		return m_Version;
	}

	public java.util.Enumeration<String> getAvailableProperties()
	{
		return m_AvailableProperties.keys();
	}

	public java.util.Enumeration<String> getAvailableValues(String PropertyName)
	{
		java.util.Vector<String> res = m_AvailableProperties.get(PropertyName);
		if (res != null)
			return res.elements();
		else
			return null;
	}

	public String getPropValueDisplayName(String PropertyValue, java.util.Locale uiLocale)
	{
		java.util.ResourceBundle bundle = wmResourceBundleLoader.getBundle(m_ResName, uiLocale);
		// The raw value string, such as "primary", is itself the bundle key.
		return bundle.getString(PropertyValue);
	}

	// Accepts either "type;locale;version;name=value;..." or a free string containing property values.
	private static void processIdString(String idCollator, UCACollator c)
	{
		// Pushes the field values onto the ICU collator first, because getInstanceImpl has just
		// replaced it with a fresh instance whose settings need not match the fields.
		c.setProperty(wmSTRENGTH, c.m_Strength);
		c.setProperty(wmDECOMPOSITION, c.m_Decomposition);
		if ((idCollator == null) || (idCollator.length() == 0))
			return;
		// A keyed form is read by position: type, locale, version, then name=value pairs. For
		// "uca;de_DE;1;strength=primary" the fields uca, de_DE, 1 and strength=primary land at
		// indexes 0 to 3.
		if (idCollator.indexOf("=") >= 0)
		{
			java.util.StringTokenizer st1 = new java.util.StringTokenizer(idCollator, SEPARATOR, true);
			if (st1.countTokens() == 0)
				return;
			else
			{
				int i = 0;
				String el;
				// Delimiters come back as tokens; a lone separator is skipped, but a second one in
				// a row becomes an empty field, so "uca;;1" gives the locale slot an empty string
				// and parseLocale yields the root locale.
				boolean sep = false;
				while (st1.hasMoreTokens())
				{
					el = st1.nextToken();
					if (el.equals(SEPARATOR))
					{
						if (sep == false)
						{
							sep = true;
							continue;
						}
						else
							el = "";
					}
					else
						sep = false;
					switch (i++)
					{
						case 0:
							// Any type other than uca stops parsing and keeps the defaults set
							// above.
							if (!el.equalsIgnoreCase(wmUCACOLLATORID))
							{
								com.wm.g11n.ui.DEBUG.println("UCACollator: processIdString: wrong type: " + el);
								return;
							}
							break;
						case 1:
							c.setLocale(wmCollator.parseLocale(el));
							break;
						case 2: // ignore version for now
							break;
						default:
							// Only strength and decomposition are applied, matched
							// case-insensitively; other names are ignored, while an unknown value
							// makes setProperty throw IllegalArgumentException out of this method.
							java.util.StringTokenizer st2 = new java.util.StringTokenizer(el, "=");
							String name = st2.nextToken();
							String val = st2.nextToken();
							if (name.equalsIgnoreCase(wmSTRENGTH) || name.equalsIgnoreCase(wmDECOMPOSITION))
								c.setProperty(name.toLowerCase(), val);
							break;
					}
				}
				return;
			}
		}
		else
		{
			// Without "=", each allowed value is searched for as a substring; within strength the
			// values are tried in list order so the last match wins, e.g. "primary tertiary" ends
			// on tertiary. Exceptions are swallowed, keeping whatever was set so far.
			try
			{
				java.util.Enumeration<String> keys = m_AvailableProperties.keys();
				while (keys.hasMoreElements())
				{
					String key = keys.nextElement();
					com.wm.g11n.ui.DEBUG.println("UCACollator: processIdString: key:" + key);
					java.util.Enumeration<String> vals = m_AvailableProperties.get(key).elements();
					while (vals.hasMoreElements())
					{
						String val = vals.nextElement();
						if (idCollator.indexOf(val) >= 0)
						{
							com.wm.g11n.ui.DEBUG.println("UCACollator: processIdString: setting " + key + "=" + val);
							c.setProperty(key, val);
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Starts from the locale of the default iContext.
	 */
	public static wmCollator getInstanceImpl(String idCollator)
	{
		return getInstanceImpl(idCollator, com.wm.g11n.util.iContext.getDefault().getRfc3066());
	}

	public String getProperty(String PropertyName) throws IllegalArgumentException
	{
		if (PropertyName.equals(wmSTRENGTH))
			return m_Strength;
		if (PropertyName.equals(wmDECOMPOSITION))
			return m_Decomposition;
		throw new IllegalArgumentException();
	}

	/**
	 * The value is looked up in the shared converter table, and the field changes only after the
	 * ICU setter returns; an unknown name or value throws without changing anything.
	 */
	public void setProperty(String PropertyName, String PropertyValue) throws IllegalArgumentException
	{
		if (PropertyName.equals(wmSTRENGTH))
		{
			Integer val = m_ValueConverter.get(PropertyValue);
			if (val != null)
			{
				m_Collator.setStrength(val.intValue());
				m_Strength = PropertyValue;
				return;
			}
			else
				throw new IllegalArgumentException();
		}
		if (PropertyName.equals(wmDECOMPOSITION))
		{
			Integer val = m_ValueConverter.get(PropertyValue);
			if (val != null)
			{
				m_Collator.setDecomposition(val.intValue());
				m_Decomposition = PropertyValue;
				return;
			}
			else
				throw new IllegalArgumentException();
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Produces "uca;<locale>;1;decomposition=...;strength=...", which the keyed branch of
	 * processIdString can read back.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(wmUCACOLLATORID);
		buf.append(SEPARATOR);
		buf.append(m_Locale.toString());
		buf.append(SEPARATOR);
		buf.append(m_Version);
		buf.append(SEPARATOR);
		buf.append(wmDECOMPOSITION);
		buf.append("=");
		buf.append(m_Decomposition);
		buf.append(SEPARATOR);
		buf.append(wmSTRENGTH);
		buf.append("=");
		buf.append(m_Strength);
		return buf.toString();
	}

	/**
	 * Omits locale and version, so passing it to processIdString would treat the decomposition
	 * pair as the locale field and the strength pair as the version field.
	 */
	public String toStringNoLocale()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(wmUCACOLLATORID);
		buf.append(SEPARATOR);
		buf.append(wmDECOMPOSITION);
		buf.append("=");
		buf.append(m_Decomposition);
		buf.append(SEPARATOR);
		buf.append(wmSTRENGTH);
		buf.append("=");
		buf.append(m_Strength);
		return buf.toString();
	}

	public boolean isLocaleSensitive()
	{
		return true;
	}

	public java.util.Locale getLocale()
	{
		return m_Locale != null ? m_Locale : java.util.Locale.getDefault();
	}

	public void setLocale(java.util.Locale l)
	{
		// A null locale means the root locale.
		if (l == null)
			l = new java.util.Locale("", "");
		// Locales are compared by their string form; only a change rebuilds the ICU collator,
		// which starts from its own defaults, so both stored properties are reapplied.
		if (!m_Locale.toString().equals(l.toString()))
		{
			m_Locale = l;
			m_Collator = com.ibm.icu.text.Collator.getInstance(m_Locale);
			setProperty(wmSTRENGTH, m_Strength);
			setProperty(wmDECOMPOSITION, m_Decomposition);
		}
	}

	public String getType()
	{
		return wmUCACOLLATORID;
	}

	/**
	 * Builds the locale followed by each property's localized value, each preceded by the bundle's
	 * propertySeparator, in Hashtable enumeration order, then formats displayNamePattern with the
	 * ID display name as argument 0 and that text as argument 1.
	 */
	public String getDisplayName(java.util.Locale uiLoc)
	{
		java.util.ResourceBundle res = wmResourceBundleLoader.getBundle(m_ResName, uiLoc);
		StringBuffer buf = new StringBuffer();
		buf.append(m_Locale.toString());
		java.util.Enumeration<String> e = getAvailableProperties();
		while (e.hasMoreElements())
		{
			String key = e.nextElement();
			String val = getProperty(key);
			buf.append(res.getString("propertySeparator"));
			buf.append(getPropValueDisplayName(val, uiLoc));
		}
		Object[] args =
		{
		getIDDisplayName(uiLoc), buf.toString() };
		String pat = res.getString("displayNamePattern");
		return java.text.MessageFormat.format(pat, args);
	}
}
