/*
 * Defines the common contract for the collator kinds and picks an implementation from an id
 * string. The static getInstance methods read the first semicolon-separated token of the id as the
 * type and pass the whole id, with an optional locale, to BinaryCollator, UCACollator or
 * JavaCollator, whose getInstanceImpl parses the rest. parseLocale turns an underscore-joined
 * locale string into a Locale, as used for the locale field of ids.
 */
package com.wm.g11n.text;

public abstract class wmCollator
{
	/**
	 * Separates fields in collator id strings, both when parsing and in toString.
	 */
	public static final String SEPARATOR = ";";

	public abstract int compare(String str1, String str2);

	public abstract int compare(Object a, Object b);

	public abstract boolean equals(String str1, String str2);

	public abstract com.wm.g11n.text.wmCollator getInstance();

	public static com.wm.g11n.text.wmCollator getInstance(String idCollator)
	{
		// A null or empty id selects the Java collator, and so does any unrecognized type:
		// "foo;en" falls through to JavaCollator, while "uca;fr_FR" goes to UCACollator.
		idCollator = idCollator == null || idCollator.equals("") ? JavaCollator.wmJAVACOLLATORID : idCollator;
		com.wm.g11n.text.wmCollator res;
		String type;
		java.util.StringTokenizer st = new java.util.StringTokenizer(idCollator, SEPARATOR);
		// An id made only of separators, such as ";;", has no tokens and also selects the Java
		// collator.
		type = st.countTokens() == 0 ? JavaCollator.wmJAVACOLLATORID : st.nextToken();
		if (type.equalsIgnoreCase(BinaryCollator.wmBINARYCOLLATORID))
			res = BinaryCollator.getInstanceImpl(idCollator);
		else
			if (type.equalsIgnoreCase(UCACollator.wmUCACOLLATORID))
				res = UCACollator.getInstanceImpl(idCollator);
			else
				res = JavaCollator.getInstanceImpl(idCollator);
		return res;
	}

	public abstract com.wm.g11n.text.wmCollator getInstance(java.util.Locale loc);

	public static com.wm.g11n.text.wmCollator getInstance(String idCollator, String locale)
	{
		idCollator = idCollator == null || idCollator.equals("") ? JavaCollator.wmJAVACOLLATORID : idCollator;
		// A null locale is passed on as an empty string.
		locale = locale != null ? locale : "";
		com.wm.g11n.text.wmCollator res;
		String type;
		java.util.StringTokenizer st = new java.util.StringTokenizer(idCollator, SEPARATOR);
		type = st.countTokens() == 0 ? JavaCollator.wmJAVACOLLATORID : st.nextToken();
		if (type.equalsIgnoreCase(BinaryCollator.wmBINARYCOLLATORID))
			res = BinaryCollator.getInstanceImpl(idCollator, locale);
		else
			if (type.equalsIgnoreCase(UCACollator.wmUCACOLLATORID))
				res = UCACollator.getInstanceImpl(idCollator, locale);
			else
				res = JavaCollator.getInstanceImpl(idCollator, locale);
		return res;
	}

	public abstract int getVersion();

	public abstract String toString();

	public abstract String toStringNoLocale();

	public abstract String getIDDisplayName();

	public abstract String getIDDisplayName(java.util.Locale loc);

	public abstract String getPropValueDisplayName(String PropertyValue, java.util.Locale uiLocale);

	public abstract java.util.Enumeration getAvailableProperties();

	public abstract java.util.Enumeration getAvailableValues(String PropertyName);

	public abstract boolean isLocaleSensitive();

	public abstract String getProperty(String PropertyName) throws IllegalArgumentException;

	public abstract void setProperty(String PropertyName, String PropertyValue) throws IllegalArgumentException;

	public abstract wmCollationKey getCollationKey(String Source);

	public abstract java.util.Locale getLocale();

	public abstract void setLocale(java.util.Locale loc);

	public abstract String getType();

	public abstract String getID();

	public abstract String getDisplayName(java.util.Locale uiLoc);

	public static java.util.Locale parseLocale(String loc)
	{
		if ((loc == null) || loc.equals(""))
			return new java.util.Locale("", "");
		// Empty pieces are skipped by the tokenizer, so "_US" gives language US and no country.
		java.util.StringTokenizer st = new java.util.StringTokenizer(loc, "_");
		String lang = "";
		String cntry = "";
		String var = "";
		int i = 0;
		String el;
		while (st.hasMoreTokens())
		{
			el = st.nextToken();
			switch (i++)
			{
				case 0:
					lang = el;
					break;
				case 1:
					cntry = el;
					break;
				// Third and later pieces join back with underscores into the variant: "ja_JP_JP_x"
				// gives ja, JP and JP_x.
				default:
					var += (var.length() == 0 ? "" : "_") + el;
			}
		}
		return new java.util.Locale(lang, cntry, var);
	}
}
