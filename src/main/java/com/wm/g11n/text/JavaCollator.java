/*
 * Implements the "java" collator type by wrapping a JDK java.text.Collator and keeping its locale,
 * strength and decomposition as strings. A collator is built from a type ID string and an optional
 * RFC 3066 tag: getInstanceImpl sets the locale from the tag, then processIdString reads the ID's
 * fields in the order toString writes them: type, locale, version, then name=value properties.
 * Whenever the locale changes, the JDK collator is recreated and the stored strength and
 * decomposition are reapplied, so the strings and the wrapped collator stay in step. Display names
 * come from a localized resource bundle.
 */
package com.wm.g11n.text;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class JavaCollator extends wmCollator {
    /**
     * Written as the third field by toString; processIdString reads that field but does not check
     * its value.
     */
    private static final int m_Version = 1;
    private static final String m_ResName = "com.wm.g11n.resources.JavaCollatorDisplayNames";
    public final static String wmJAVACOLLATORID = "java";
    public final static String wmDECOMPOSITION = "decomposition";
    public final static String wmCANONICAL_DECOMPOSITION = "canonical";
    public final static String wmFULL_DECOMPOSITION = "full";
    public final static String wmNO_DECOMPOSITION = "none";
    public final static String wmSTRENGTH = "strength";
    public final static String wmIDENTICAL = "identical";
    public final static String wmPRIMARY = "primary";
    public final static String wmSECONDARY = "secondary";
    public final static String wmTERTIARY = "tertiary";
    /**
     * Maps each property name to its allowed values; its keys drive getAvailableProperties and
     * getDisplayName.
     */
    private static Hashtable<String, Vector<String>> m_AvailableProperties;
    /**
     * One table translates the values of both properties to JDK constants; a value missing from it
     * makes setProperty throw.
     */
    private static Hashtable<String, Integer> m_ValueConverter;
    protected Collator m_Collator ;
    protected Locale m_Locale ;
    /**
     * Strength and decomposition are held as the value names last accepted by setProperty, so they
     * can be written into IDs and reapplied to a new collator.
     */
    protected String m_Strength ;
    protected String m_Decomposition ;
    static {
		Vector<String> valuesDecomp = new Vector<String>();
        valuesDecomp.add(wmCANONICAL_DECOMPOSITION);
        valuesDecomp.add(wmFULL_DECOMPOSITION);
        valuesDecomp.add(wmNO_DECOMPOSITION);
        Vector<String> valuesStrength = new Vector<String>();
        valuesStrength.add(wmIDENTICAL);
        valuesStrength.add(wmPRIMARY);
        valuesStrength.add(wmSECONDARY);
        valuesStrength.add(wmTERTIARY);
        m_AvailableProperties = new Hashtable<String, Vector<String>> ();
        m_AvailableProperties.put(wmSTRENGTH, valuesStrength);
        m_AvailableProperties.put(wmDECOMPOSITION, valuesDecomp);
		m_ValueConverter = new Hashtable<String, Integer>();
        
		m_ValueConverter.put(wmCANONICAL_DECOMPOSITION, new Integer(Collator.CANONICAL_DECOMPOSITION));
		m_ValueConverter.put(wmFULL_DECOMPOSITION, new Integer(Collator.FULL_DECOMPOSITION));
		m_ValueConverter.put(wmNO_DECOMPOSITION, new Integer(Collator.NO_DECOMPOSITION));
		m_ValueConverter.put(wmIDENTICAL, new Integer(Collator.IDENTICAL));
		m_ValueConverter.put(wmPRIMARY, new Integer(Collator.PRIMARY));
		m_ValueConverter.put(wmSECONDARY, new Integer(Collator.SECONDARY));
		m_ValueConverter.put(wmTERTIARY, new Integer(Collator.TERTIARY));
	  }

	public JavaCollator()	
	{
		m_Collator = Collator.getInstance();
		// Decomposition is set explicitly to match m_Decomposition below; the JDK default strength
		// is already tertiary, so strength is left alone.
		m_Collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
        m_Locale = Locale.getDefault();
        m_Strength = wmTERTIARY;
        m_Decomposition = wmCANONICAL_DECOMPOSITION;
	}
      
    public int compare( String source, String target )
	{
        return m_Collator.compare(source, target);
	}
    public wmCollationKey getCollationKey(String sourceStr) {
        // Wraps the JDK key in wmCollationKey; null only when no JDK collator is set.
        return m_Collator!= null?new wmCollationKey(m_Collator.getCollationKey(sourceStr)):null;
    }
    
    /**
     * Return the property of the sort object.
     * @param property the name of the property. 
     * @exception IllegalArgumentException The <code>property</code> is not supported
     * @return property value
     */
	public String getProperty( String property ) throws IllegalArgumentException
	{
		// Names match exactly and case-sensitively; anything besides strength and decomposition
		// throws.
		if( property.equals(wmSTRENGTH) ){
			return m_Strength;
		} else if( property.equals(wmDECOMPOSITION) ){
			return m_Decomposition;		
		} else { 
			throw new IllegalArgumentException();
		}
	}

    /**
     * Set the property of the sort object.
     * @param property the name of the property. 
     * @param value the value of the property.
     * @exception IllegalArgumentException A valid <code>property</code> or a valid <code>value</code>
     * of this type of sort object is not supported.
     */
	public void setProperty( String property, String value ) throws IllegalArgumentException
	{
		if( property.equals(wmSTRENGTH) ){
			// Example: setProperty("strength", "primary") looks up Collator.PRIMARY, applies it,
			// then records "primary"; an unknown value throws before either field changes.
			final Integer iValue = m_ValueConverter.get(value);
			if (iValue==null) throw new IllegalArgumentException();
			
			m_Collator.setStrength(iValue.intValue());
			m_Strength = value;
			
		} else if( property.equals(wmDECOMPOSITION) ){
			final Integer iValue = m_ValueConverter.get(value);
			if (iValue==null) throw new IllegalArgumentException();
			
			m_Collator.setDecomposition(iValue.intValue());
			m_Decomposition = value;
		} else { 
			throw new IllegalArgumentException();
		}
	}

	/**
     * Return a list of the properties that are applicable to this class of sort object.
     * @return the list of all available properties
     * @see setProperty 
     * @see getProperty
     */
	public Enumeration<String> getAvailableProperties()
	{
		// The enumeration order comes from the Hashtable and is not fixed.
		return m_AvailableProperties.keys();
	}

   /**
     * Return a list of the all values of the property.
     * @param property the name of the property. 
     * @return the values of the property, or null if the property is not supported.
     * @see setProperty 
     * @see getProperty
     */
	public Enumeration<String> getAvailableValues( String property )
	{
		Vector<String> values = m_AvailableProperties.get(property);
		if (values != null) {
		  return values.elements();
		} else
		  return null;
	}

    public String getIDDisplayName()
	{
		return getIDDisplayName(Locale.getDefault());
	}

    public String getIDDisplayName(Locale locale) {
      ResourceBundle res = wmResourceBundleLoader.getBundle(m_ResName,locale);
      return res.getString("DisplayName");
    }
    public String getPropValueDisplayName(String propValue, Locale locale) {
      ResourceBundle res = wmResourceBundleLoader.getBundle(m_ResName,locale);
      // The property value itself is the bundle key, e.g. "primary".
      return res.getString(propValue);
    }

    public static wmCollator getInstanceImpl(String id, String rfc3066)
	{
		if (id==null) id="";
		if (rfc3066==null) rfc3066="";
		// The tag's locale is applied first; a locale field in id then overrides it.
		iContext ctx = new iContext(rfc3066);
		Locale newLocale = ctx.getJavaLocale(true);
		JavaCollator coll = new JavaCollator();
        coll.setLocale(newLocale);
        processIdString(coll,id);
        return coll;
	}
	private static void processIdString(JavaCollator coll, String id) {
		if (id==null) return;
		if (id.equals("")) return;
      DEBUG.println("\nJavaCollator: processIdString: id=" + id );
      StringTokenizer st = 
	  new StringTokenizer(id, SEPARATOR, true /*retDelms*/);
      int count = st.countTokens();
      if (count==0) return;
      int tokenCount = 0;
      boolean lastTokenWasSeparator = false;
      while( st.hasMoreTokens() ) {
		String token = st.nextToken(); 
		// A separator counts as a field only when it follows another separator; a lone one between
		// fields, or a leading one, is skipped. The flag stays set, so three separators in a row
		// yield two empty fields.
		if (token.equals(SEPARATOR)) {
			if (lastTokenWasSeparator) {
				// two separators in a row stand for an empty field
				token="";
			} else {
				lastTokenWasSeparator = true;
				continue;
			}
		} else {
			lastTokenWasSeparator = false;
		}

		switch (tokenCount++){
		case 0:
			// The type match ignores case; any other type throws IllegalArgumentException out of
			// getInstanceImpl.
			if (!token.equalsIgnoreCase(wmJAVACOLLATORID)){
				DEBUG.println("JavaCollator: processIdString: wrong type: "+token);
				throw new IllegalArgumentException();
			}
			break;
		case 1:
			DEBUG.println("JavaCollator: processIdString: locale: "+token);
			DEBUG.println(wmCollator.parseLocale(token));
			// Replaces the locale set from the tag, which recreates the JDK collator if the locale
			// differs.
			coll.setLocale(wmCollator.parseLocale(token));
			break;
		case 2:
			DEBUG.println("JavaCollator: processIdString: version number: "+token);
			break;
		default:
			// A property lacking '=' or one side of it is ignored, and names other than strength
			// and decomposition are skipped silently.
			StringTokenizer st2 = new StringTokenizer(token, "=");
			if (st2.countTokens() < 2)
				break;
			String name = st2.nextToken();
			String value = st2.nextToken();
			if( name.equalsIgnoreCase(wmSTRENGTH) 
					|| name.equalsIgnoreCase(wmDECOMPOSITION) ){
				coll.setProperty(name, value);
			}
		}
		
	}
	}
    public static wmCollator getInstanceImpl(String id)
	{
		// Without a tag, the collator keeps the default locale unless the id supplies one.
		if (id==null) id="";
		JavaCollator coll = new JavaCollator();
		JavaCollator.processIdString(coll,id);
        return coll;
	}
    
    public int getVersion()
	{
		return m_Version;
	}

   /**
     * Compares its two arguments for order.  Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second.
	 * see java.util.Comparator#compare
     */
	public int compare( java.lang.Object a, java.lang.Object b )
	{
		return m_Collator.compare(a,b);
	}

	public boolean equals( String a, String b )
	{
		return m_Collator.equals(a,b);
	}

	public wmCollator getInstance()
	{
		return getInstance(Locale.getDefault());
	}

	public wmCollator getInstance(Locale locale)
	{
		// A fresh object starts as tertiary and canonical, and these are reapplied to the new
		// locale's collator; this instance's own settings are not copied.
		JavaCollator obj = new JavaCollator();
		obj.m_Collator = Collator.getInstance(locale);
		obj.m_Locale = locale;
        obj.setProperty(wmSTRENGTH,obj.m_Strength);
        obj.setProperty(wmDECOMPOSITION,obj.m_Decomposition);
		return obj;
	}
	
	public String getDisplayName(Locale locale)
	{
		ResourceBundle res = wmResourceBundleLoader.getBundle(m_ResName,locale);
    	StringBuffer propValues = new StringBuffer();
        // Example: with locale en_US this starts with "en_US", then adds, for each property in
        // Hashtable order, the localized separator and its value's display name; both parts then
        // fill displayNamePattern.
        propValues.append(m_Locale.toString());
        for( Enumeration<String> e = this.getAvailableProperties(); e.hasMoreElements();){
        	String theValue = this.getProperty(e.nextElement());
           	propValues.append(res.getString("propertySeparator"));
            propValues.append(this.getPropValueDisplayName(theValue,locale));
        }
        Object[] args = {getIDDisplayName(locale),propValues.toString()};
		return MessageFormat.format(res.getString("displayNamePattern"), args);
	}

    public String toString()
	{
		StringBuffer collName = new StringBuffer();
		// Produces e.g. "java;en_US;1;decomposition=canonical;strength=tertiary", which getID also
		// returns.
		collName.append(wmJAVACOLLATORID).append(";");
		collName.append(m_Locale.toString()).append(";");
		collName.append(m_Version).append(";");
		collName.append(wmDECOMPOSITION).append("=").append(m_Decomposition);
		collName.append(";").append(wmSTRENGTH).append("=").append(m_Strength);
		return collName.toString();
	}
    
    public String toStringNoLocale()
	{
		StringBuffer collName = new StringBuffer();
		// Like toString but without the locale and version fields, so the result is not in the
		// positional layout processIdString reads.
		collName.append(wmJAVACOLLATORID).append(";");
		collName.append(wmDECOMPOSITION).append("=").append(m_Decomposition);
		collName.append(";").append(wmSTRENGTH).append("=").append(m_Strength);
		return collName.toString();
	}
    
    public boolean isLocaleSensitive(){
      return true;
    }
    public Locale getLocale() {
      return m_Locale!=null?m_Locale:Locale.getDefault();
    }
    public void setLocale(Locale locale) { 
      // A null locale becomes the root locale, with empty language and country.
      if (locale == null) locale = new Locale("", "");	// use language neutral locale
      
	  // Every constructor sets m_Locale, so it is non-null here. The JDK collator is rebuilt only
	  // on a real change, and a new one starts with default settings, so the stored strength and
	  // decomposition are reapplied right after.
	  if (!this.m_Locale.equals(locale)) {
        this.m_Locale = locale;
        m_Collator = Collator.getInstance(m_Locale);
        this.setProperty(wmSTRENGTH,m_Strength);
        this.setProperty(wmDECOMPOSITION,m_Decomposition);
      }
    }
    public String getType() {
      return wmJAVACOLLATORID;
    }

    public String getID() {
      return toString();
    }

}
