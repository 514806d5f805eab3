package com.wm.g11n.util;

import com.wm.g11n.text.CollatorFactory;
import com.wm.g11n.text.wmCollator;
import com.wm.g11n.ui.DEBUG;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class iContext implements Cloneable, Serializable {

	private Hashtable<String, Object> INTERNAL_STORE;
	private Hashtable<String,DateFormat> DATEFORMAT_STORE;
	private Hashtable<String,NumberFormat> NUMBERFORMAT_STORE;
	private Hashtable<String,String> m_Variants = new Hashtable<String,String>(2);
	private Vector<String> m_SubLangs = new Vector<String>();
	private Hashtable<String,String>  m_Extensions =  new Hashtable<String,String>(5);
	private Hashtable<String,String>  m_CollationProps =  new Hashtable<String,String>(2);
	static List<String> m_supportedCodes = new Vector<String>();
	
	// Event handling for property changes
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	// Key constants
	public static final String KEY_USER_DEFAULT = "$user";
	public static final String KEY_DEFAULT = "$default";
	public static final String KEY_NEUTRAL_DEFAULT = "$null";
	public static final String KEY_CONCRETE = "$concrete";
	private static final String SUBFIELD_SEPARATOR = "_";
	private static final String FIELD_SEPARATOR = ":";

	// kLABELs for language codes, entities etc
	public static final String kVARIANT = "variant";
	public static final String kTZ = "tz";
	public static final String kCURRENCY = "currency";
	public static final String kENCODING = "encoding";
	public static final String kCALENDAR = "calendar";
	public static final String kCOLLATOR = "collator";
	public static final String kLANGUAGE = "lang";
	public static final String kSCRIPT = "script";
	public static final String kREGION = "region";
	public static final String kEXTLANG = "extlang";
	public static final String kEXTENSION = "ext";
	public static final String kCOLLPROPS = "collprops";
	public static final String kDateFormat = "dateformat";
	public static final String kNumberFormat = "numberformat";

	static {
		// The language codes collected here decide which display locales getDisplayName accepts.
		com.ibm.icu.util.ULocale[] availLocales = com.ibm.icu.util.ULocale.getAvailableLocales();
		for (int i=0;i<availLocales.length-1;i++)
			m_supportedCodes.add(availLocales[i].getLanguage());
	}



	/**
 	 * Constructor. Creates a neutral iContext.
 	 *
 	 */
	public iContext() {
		this(KEY_NEUTRAL_DEFAULT);
	}

	public iContext(Locale jLocale) {
		copy(JavaLocale.toIContext(jLocale));
	}

	/**
 	 * iContext constructor.
 	 *
 	 */
	public iContext(iContext local) {
		copy(local);
	}
	
	public iContext (String language, String script, String src, String country_variant) {
		reset();
		// With all four arguments null, the context is neutral.
		if (language == null && country_variant == null && script == null && src == null ) {
			INTERNAL_STORE.put(kLANGUAGE, KEY_NEUTRAL_DEFAULT);
		}
		if (language != null) 
			INTERNAL_STORE.put(kLANGUAGE, language);
		if (country_variant != null) 
			INTERNAL_STORE.put(kREGION, country_variant);
		if (script != null) 
			INTERNAL_STORE.put(kSCRIPT, script);
		if(src != null)
			m_Extensions.put(src, src);
		// The extension table is stored even when it is empty, so kEXTENSION is always present
		// after this constructor.
		INTERNAL_STORE.put(kEXTENSION, m_Extensions);
	}

	
	
	private void reset() {
		INTERNAL_STORE = new Hashtable<String,Object>(8);
		DATEFORMAT_STORE = new Hashtable<String,DateFormat>(8);
		NUMBERFORMAT_STORE = new Hashtable<String,NumberFormat>(8);
		m_Extensions =  new Hashtable<String,String>(2);
		m_Variants = new Hashtable<String,String>(2);
		m_SubLangs = new Vector<String>();
		m_CollationProps =  new Hashtable<String,String>(2);
		
	}
	
	
	
	/**
 	 * Helper method - copy data from existing object.
 	 *
 	 */
	private void copy(iContext icontext) {

		// reset gives this instance fresh stores before anything is copied in.
		reset();

		if (icontext == null) {
			reset();
			INTERNAL_STORE.put(kLANGUAGE, KEY_NEUTRAL_DEFAULT);
			return;
		}

		// Plain values are copied by reference. The collections are refilled by the loops below
		// through the usual setters, and the format contexts are rebuilt on demand, so the copy
		// shares no mutable state with its source.
		Enumeration<String> e = icontext.INTERNAL_STORE.keys();
		while (e.hasMoreElements()) {
			String lab = e.nextElement();
			Object entity = icontext.INTERNAL_STORE.get(lab);
			if (entity instanceof Vector || entity instanceof Hashtable || lab.equals(kDateFormat) || lab.equals(kNumberFormat))
				continue;
			INTERNAL_STORE.put(lab,entity);
		}

		if (icontext.hasSubLangs()) {
			Iterator<String> it =  icontext.getSubLangs();
			while (it.hasNext()) {
				String extLang = it.next();
				setField(kEXTLANG, extLang);
			}
			
		}

		if (icontext.hasVariants()) {
			Iterator<String> anIt =  icontext.getVariants();
			while (anIt.hasNext()) {
				String var = anIt.next();
				setField("variant",var);
			}
		}

		
		if (icontext.hasExtensions()) {
			Iterator<String> anIt = icontext.getExtensions();
			while (anIt.hasNext()) {
				String ext = anIt.next();
			
				addExtension(ext, icontext.getExtension(ext));
			}
		}

		if(icontext.hasCollationProperties()) {
			
			Enumeration<String> ee = icontext.getCollationProperties();
			while(ee.hasMoreElements()) {
				String col_prop = ee.nextElement();
				addCollationProperty(col_prop,icontext.getCollationProperty(col_prop));
			}
		}
	}



	
	public iContext(String identifier) {
		reset();
		if (identifier == null)
			identifier = KEY_NEUTRAL_DEFAULT;

		// special keys
		if (identifier.equals(KEY_USER_DEFAULT)) {
			INTERNAL_STORE.put(kLANGUAGE, KEY_USER_DEFAULT);
			return;
		} else if (identifier.equals(KEY_NEUTRAL_DEFAULT)) {
			INTERNAL_STORE.put(kLANGUAGE, KEY_NEUTRAL_DEFAULT);
			return;
		} else if (identifier.equals(KEY_DEFAULT)) {
			INTERNAL_STORE.put(kLANGUAGE, KEY_DEFAULT);
			return;
		}

		// currently urn is only supported for iContext
		if (identifier.toLowerCase().startsWith("urn:icontext")) {
			copy(parseURN(identifier));
		// Check for Microsoft
		} else if (wmCultureInfo.isMicrosoftSpecific(identifier)) {
			copy(wmCultureInfo.toIContext(identifier));
			DEBUG.println("iContext: constructor: CultureInfo",10);
		// Check for a language tag
		} else if(identifier.indexOf("_")==-1 && identifier.indexOf(".")==-1){
			try {
				copy(new LanguageTag(identifier).toIContext());
				DEBUG.println("iContext: (constructor): LanguageTag");
			} catch (ParseException e) {
				// unparsable language tag falls back to neutral
				INTERNAL_STORE.put(kLANGUAGE, KEY_NEUTRAL_DEFAULT);
			}
		// assume Posix format
		} else {
			copy(wmPosix.toIContext(identifier));
			DEBUG.println("iContext: constructor: POSIX",10);
		}
	}



	  /**
	 	 * Overrides <code>Object.clone</code> to provide copy-constructor like functionality.
 		 *
	 	 * @see java.lang.Object#clone
	 	 */
	  public Object clone(){
	      try {
	  		  iContext clone = (iContext) super.clone();
	  		  clone.changes = new PropertyChangeSupport(clone);
	  		  clone.copy(this);
	  		  return clone;
	  	  }
	      catch ( CloneNotSupportedException e ) {        
	  		InternalError n = new InternalError("But we are cloneable!");
	  		n.fillInStackTrace();
	  		throw n;
	  	  }
	  }


	/**
	 * Gets the iContext instance of the Java locale of
 	 * the user's operating system.
 	 * <br> A JavaLocale object maps to exactly one
 	 * iContext.
 	 *
 	 */
	public static iContext getDefault() {
		return new iContext(Locale.getDefault());
	}



   public static iContext getNeutral() {
   	   return new iContext();
   }



	/**
 	 * Returns the specified attribute of the
	 * iContext instance. If not assigned e.g. the empty
	 * string i.e. ("") is returned.
 	 *
 	 */
	public String getField(String field) {
		if (field == null)
		return null;
		if (field.equals(kLANGUAGE))
		return getLanguage();
		if (field.equals(kEXTLANG)) {
			// Each sub-language is followed by ";", so "a;b;" is returned for two, and "" for
			// none.
			StringBuffer values = new StringBuffer();
			Iterator<String> it = getSubLangs();
			while (it.hasNext()) {
				values.append(it.next());
				values.append(";");
			}
			return values.toString();
		} else if (field.equals(kSCRIPT))
			return getScript();
		else if (field.equals(kREGION))
			return getRegion();
		else if (field.equals(kVARIANT)) {
			return getVariant();
		} else if (field.equals(kEXTENSION)) {
			// Extension keys are joined the same way, each followed by ";".
			StringBuffer values = new StringBuffer();
			Iterator<String> it = getExtensions();
			while (it.hasNext()) {
				values.append(it.next());
				values.append(";");
			}
			return values.toString();
		} else if (field.equals(kTZ)) 
			return getTimeZoneID();
		else if (field.equals(kCURRENCY))
			return getCurrency();
		else if(field.equals(kCOLLATOR))
			return getCollatorID();
		else if (field.equals(kENCODING))
			return getEncoding();
		else if (field.equals(kCALENDAR))
			return getCalendarID() ;
		else{
			// An unknown field name returns "".
			DEBUG.println(field);
			return "";
			}

	}


	/**
	 * Allows users to register for change events for this
 	 * iContext.
	 * @param pcl  The PropertyChangeListener
 	 *
 	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		changes.addPropertyChangeListener(pcl);
	}


	/**
	 * Allows users to unregister for change events for this
 	 * iContext.
	 * @param pcl  The PropertyChangeListener
 	 *
 	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		changes.removePropertyChangeListener(pcl);
	}


	/**
 	 * Method to set a specified attribute of the
	 * iContext instance.
 	 * <pre>
	 * e.g. iContext ctx = new iContext();
	 * String lang = "de";
	 * String region = "AT";
	 * ctx.setField(iContext.kREGION, region);
	 * ctx.setField(iContext.kLANGUAGE, lang);
	 * </pre>
 	 */
	public void setField(String field, String value) {
		// A null field name is ignored; unknown names are only logged.
		if (field == null)
			return;
		if (field.equals(kLANGUAGE))
			setLanguage(value);
		else if (field.equals(kEXTLANG))
			addSubLang(value);
		else if (field.equals(kSCRIPT))
			setScript(value);
		else if (field.equals(kREGION))
			setRegion(value);
		else if (field.equals(kVARIANT))
			addVariant(value);
		else if (field.equals(kEXTENSION))
			this.addExtension(value, value);
		else if (field.equals(kTZ)) 
			setTimeZone(value);
		else if (field.equals(kCURRENCY))
			setCurrency(value);
		else if(field.equals(kCOLLATOR))
			setCollatorID(value);
		else if (field.equals(kENCODING))
			setEncoding(value);
		else if (field.equals(kCALENDAR))
			setCalendarID(value);
		else
			DEBUG.println("%%%%" + field + " " + value);
	}





	/**
 	 * Sets ISO 3166-1 country or UN M.49 codes.
 	 * <br>Examples:
 	 * <br> Austria          :  AT
 	 * <br> Germany          :  DE
	 * @param rg  a String specifying either a ISO (alpha-2) country abbreviation, e.g. "US"
	 * or a UN M.49 code
 	 *
 	 */
	public void setRegion(String rg) {

		 // save old value for change notification
		 String oldValue = getRegion();

		// when empty clear setting
		if (rg == null || rg.equals("")) {
			INTERNAL_STORE.remove(kREGION);
			changes.firePropertyChange("region", oldValue, "");
			return;
		}

		// detect character abbv
		if ( iso3166.normalize(rg) != null && iso3166.normalize(rg).length() > 0) {
			String region = iso3166.normalize(UNM49.getCorrectCode(rg));
			INTERNAL_STORE.put(kREGION, iso3166.normalize(region));
		} else if (UNM49.valid(rg)) {
			INTERNAL_STORE.put(kREGION, rg);
		} else {
			INTERNAL_STORE.put(kREGION, rg);
		}

		// notify listeners
		changes.firePropertyChange("region", oldValue, getRegion());
	}

	/**
	 * Returns the 2 digit country abbreviation ISO 3166-1 or UN M.49 (3 digit).
	 * If not present an empty string i.e "" is returned.
	 * @see java.util.Locale#getCountry
 	 *
 	 */
	public String getRegion() {

		String region = (String) INTERNAL_STORE.get(kREGION);
		// if region is null return empty string instead
		if (region == null)
			region = "";
		return region;
	}

	
	public String getISOCountry() {
		return iso3166.getCode(getRegion());
		}

	public String getISOCountry3() {
		return iso3166.getCode3(getRegion());
		}

	/**
	 * Returns the text description of <code>displayLocale</code> of the
	 * country represented by this class.
	 * @param displayLocale the locale describing in what language the name of this country is to be returned.
	 * @see java.util.Locale#getDisplayCountry
 	 *
 	 */
	public String getDisplayCountry(Locale displayLocale) {
		return iso3166.getDisplayName(getRegion(), displayLocale);
		}

	/**
	 * Returns the text description of <code>displayLocale</code> of the
	 * language represented by this class.
	 * @param displayLocale the Locale describing in what language the name of this Locale is to be returned.
	 * @return The name of the language represented by this class.
	 * @see java.util.Locale#getDisplayLanguage
 	 *
 	 */
	public String getDisplayLanguage(Locale displayLocale) {
		return iso639.getDisplayName( getLanguage(), displayLocale);
	}

	/**
	 * Returns the text description of <code>this object</code> in the language of <code>displayLocale</code>.
	 * Unsupported display languages fall back to US English.
	 * @param displayLocale Locale describing the language the name of this iContext is to be returned in
	 * @return text description of this object.
	 * @see java.util.Locale#getDisplayName()
 	 *
 	 */
	public String getDisplayName(Locale displayLocale)  {
		
		//create a ULocale based on the receiving iContext object.
		String langCode = getLanguage();
		// A display language not among the ICU locale languages falls back to US English. An empty
		// display language is kept.
		if (displayLocale.getLanguage().length() > 0) {
			if (!m_supportedCodes.contains(displayLocale.getLanguage()))
				displayLocale = Locale.US;
		}

		com.ibm.icu.util.ULocale ulocale = new com.ibm.icu.util.ULocale(langCode, getRegion(), getVariant());
		return ulocale.getDisplayName(com.ibm.icu.util.ULocale. forLocale(displayLocale)).trim();

	}

	/**
	 * Return the text description of the "variant" of the iContext object.
	 */
	protected String getDisplayVariant(Locale inLocale) {
		// "en" is only a placeholder language, so that ICU can name the variant.
		com.ibm.icu.util.ULocale ulocale = new com.ibm.icu.util.ULocale("en","",getVariant());
		return ulocale.getDisplayVariant(com.ibm.icu.util.ULocale.forLocale(inLocale));
	}

	
	/**
     * Returns true if this iContext has no country part,
     * for example en_Latn:
     */
   public boolean isCountryNeutral() {
   	   return (!isRegionSet());
   }

   /**
    * Returns true if this iContext has a country part, (not neutral)
    */
  public boolean isRegionSet() {
	  return INTERNAL_STORE.containsKey(kREGION);
  }


	/**
	 * Sets ISO 639-1 (for 2-character) and 639-2 (for 3-character) codes.
	 * @param lang 	a String specifying a ISO639 language abbreviations
	 * or one of the keywords "$default" | "$null" | "$user".
 	 *
 	 */
	public void setLanguage(String lang) {

		// save old value for change notification
		String oldValue = getLanguage();

		// when empty clear setting
		if (lang == null || lang.length() == 0) {
			INTERNAL_STORE.remove(kLANGUAGE);
			changes.firePropertyChange("lang", oldValue, getLanguage());
			return;
		}

		// unconditional accept if given key word is valid iContext key
		if (isAbstractKey(lang)) {
			INTERNAL_STORE.put(kLANGUAGE, lang);
			changes.firePropertyChange("lang", oldValue, getLanguage());
			return;
			}

		// Languages that iso639 can normalise are stored normalised; any other value is kept
		// verbatim.
		if ( iso639.normalize(lang) != null)
			INTERNAL_STORE.put(kLANGUAGE,iso639.normalize(lang));
		else
			INTERNAL_STORE.put(kLANGUAGE,lang);

		// notify listeners
		changes.firePropertyChange("lang", oldValue, getLanguage());
	}

	/**
	 * Returns the ISO 639 language abbreviation.
	 * If not present or abstract an empty string i.e "" is returned.
	 * @see java.util.Locale#getLanguage
 	 *
 	 */

	public String getLanguage() {
		String lang = (String) INTERNAL_STORE.get(kLANGUAGE);
		// An abstract context reports no language, even though the abstract key is stored under
		// kLANGUAGE.
		if (isAbstract())
			return "";
		if (lang != null)
			return lang;
		return "";
	}
	
	
	/**
	 * Returns the 2 letter ISO 639 language code.
	 */
	public String getISOLanguage() {
		if (isAbstract()) return ""; 
		return iso639.getCode(getLanguage());  
		}
	

	
	/**
	 * Returns the 3 letter ISO 639 language code.
	 */
	public String getISOLanguage3() {
		if (isAbstract()) return "";
		return iso639.getCode3(getLanguage());  
		}


	/**
     * Returns true if this iContext has a language part, otherwise false
     */
	 public boolean isLanguageSet() {
	  return (getLanguage().length() != 0);
	 }





	/**
 	* Returns true if this iContext has an extended language part, otherwise false.
 	* The Sublang part contains additional instructions for
 	* handling things e.g. sorting ignoring case etc.
 	* LOCALE SPECIFIC
 	*
 	*/
	public boolean hasSubLangs() {
		return m_SubLangs.size() != 0;
	}



	/**
 	 * Returns an iterator over the sublangs of the iContext instance.
 	 *
 	 */
	public Iterator<String> getSubLangs() {
		return m_SubLangs.iterator();
	}



	/**
 	 * Adds a sublang to the sublang list of this iContext instance.
 	 * LOCALE SPECIFIC
 	 *
 	 */
	public void addSubLang(String s) {
		 // kEXTLANG holds a reference to the list itself, so later additions show through it
		 // without being stored again.
		 m_SubLangs.add(s);
		 if (!INTERNAL_STORE.containsKey(kEXTLANG))
		 	INTERNAL_STORE.put(kEXTLANG, m_SubLangs);
	}

	

	/**
	 * Remove the given extended language part from the existing list.
	 * @return A boolean whether the extended language is successfully removed or not.
	 * LOCALE SPECIFIC
	 *
	 */		
	public boolean removeSubLang(String s) {
		if (m_SubLangs.contains(s)) {
			m_SubLangs.remove(s);
			// If there are no more extended language part, the reference will be removed 
			// from the internal storage.
			if (m_SubLangs.size() == 0 &&  INTERNAL_STORE.containsKey(kEXTLANG))
				INTERNAL_STORE.remove(kEXTLANG);
			return true;
		} else 
			return false;
	}


	/**
 	 * Removes all Extended language from the extented language list
 	 * LOCALE SPECIFIC
 	 */
	public void clearSubLangs() {
		m_SubLangs = new Vector<String>();
		if (INTERNAL_STORE.containsKey(kEXTLANG)) 
		 	INTERNAL_STORE.remove(kEXTLANG);
	}

	/**
	 * Set the script in the basic language subtag. 
	 * @param src  ISO 15924 script code
	 * LOCALE SPECIFIC 
	 */
	public void setScript(String src) {

		// store old values
		String oldValue = getScript();

		// if not keyword or empty remove from user map
		if (src==null || src.length() == 0) {
			INTERNAL_STORE.remove(kSCRIPT);
			changes.firePropertyChange("script", oldValue, getScript());
			return;
		}

		// Valid ISO 15924 codes are normalised; others are stored as given.
		if ( iso15924.isValid(src))
			INTERNAL_STORE.put(kSCRIPT,iso15924.normalize(src));
		else
			INTERNAL_STORE.put(kSCRIPT,src);

		// notify listeners
		changes.firePropertyChange("script", oldValue, getScript());
	}

	/**
	 * Returns the script name of the iContext object, if not set returns "".
	 * By default, script name is empty.
	 * LOCALE SPECIFIC
	 *
	 */
	public String getScript() {
		if (INTERNAL_STORE.containsKey(kSCRIPT))
			return (String) INTERNAL_STORE.get(kSCRIPT);
		else
			return "";
		
	}

	/**
	 * return whether the script name is set or not in the script subtag.
	 */		
	public boolean isScriptSet() {

		if (INTERNAL_STORE.containsKey(kSCRIPT))
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the 4 character ISO 15924 script code
	 */
	public String getISOScript() {
		if (iso15924.isValid(getScript()))
			return getScript();
		else
			return "";
	}

	/**
	 * Remove all existing variant codes from the iContext object.
 	 *
 	 */
	public void clearVariants() {
		m_Variants.clear();
		if (INTERNAL_STORE.containsKey(kVARIANT)) 
		 	INTERNAL_STORE.remove(kVARIANT);
	}



	/**
	 * Adds one variant code to the iContext object.
 	 *
 	 */
	public void setVariant(String s) {
		// Empty or null variants are ignored.
		if (s==null || s.length() == 0)
			return;
		// store the variant
		m_Variants.put(s, s);
		INTERNAL_STORE.put(kVARIANT,m_Variants);
	}


	/**
	 * Adds one variant code to the iContext object.
 	 *
 	 */
	public void addVariant(String s) {

		// Duplicate variants are ignored; the table is keyed by the variant itself.
		if( m_Variants.containsKey(s)) 
			return;
		m_Variants.put(s,s);
		INTERNAL_STORE.put(kVARIANT, m_Variants);
	}


	/**
 	 * Returns some variants.
 	 * @return String naVariants  "" is no variant defined
	 * else one of possibly several variant codes
	 * @see #hasVariants
 	 *
 	 */
	public String getVariant() {

		// no variants defined
		if (!INTERNAL_STORE.containsKey(kVARIANT)) 
			return "";
		// Returns the first variant in table order. With several variants, which one comes first
		// is not defined.
		Enumeration<String> keys = m_Variants.keys();
		String varKey = keys.nextElement();
		return m_Variants.get(varKey);
	}


	/**
 	 * Returns an iterator over the set of variants
 	 * @return an iterator over variants (String), or
 	 * null if no variants available
 	 *
 	 */
	public Iterator<String> getVariants() {
		// Returns null, not an empty iterator, when there are no variants.
		if (!INTERNAL_STORE.containsKey(kVARIANT)) 
			return null;
		if (m_Variants.size() == 0)
			return null;
		return m_Variants.values().iterator();
	}

	public boolean isVariantSet() {
		return (m_Variants.size() != 0);
	}

	/**
 	 * Returns true if this iContext has variants, otherwise false.
 	 * @see #getVariants
 	 *
 	 */
	public boolean hasVariants() {
		return (m_Variants.size() != 0);
	}
	
	public void setEncoding(String s) {
		String oldValue = this.getEncoding();
		
		if (s ==null || s.length() == 0) {
			INTERNAL_STORE.remove(kENCODING);
			return;
		}

		INTERNAL_STORE.put(kENCODING, s);
		changes.firePropertyChange("encoding", oldValue, getEncoding());
	}
	
	/**
	 * Returns the encoding name as String if set with
 	 * setEncoding, else returns "".
 	 *
 	 */
	public String getEncoding() {
		String s = (String)INTERNAL_STORE.get(kENCODING);
		return (s == null ? "" : s);
	}



    public boolean isEncodingSet() {
    	return (INTERNAL_STORE.containsKey(kENCODING));
    }






	/**
 	 * Set the currency to be used by the numberformat
 	 * e.g. "USD", "DEM", "ATS" etc.
	 * @param s currency code (ISO 4217 currency)
 	 *
 	 */
	public void setCurrency(String s) {

		// store old value
		String oldValue = getCurrency();

		// if empty delete from user map
		if (s == null || s.length() == 0) {
			INTERNAL_STORE.remove(kCURRENCY);
			// Listeners get the explicitly set currency, which is "" once cleared, rather than the
			// region-derived one.
			changes.firePropertyChange("currency", oldValue, getCurrency(false));
			return;
		}

		INTERNAL_STORE.put(kCURRENCY, s);

		 // notify listeners
		changes.firePropertyChange("currency", oldValue, getCurrency(false));
	}

    public boolean isCurrencySet() {
    	return (INTERNAL_STORE.containsKey(kCURRENCY));
    }



	/**
 	 * Returns the number format currency to be
 	 * used in conjunction with a number format object
 	 * specified with getNumberFormatInstance.
 	 * If no currency is set, the currency is
	 * determined from the region.
 	 *
 	 */
	public String getCurrency() {
		return getCurrency(true);
	}

	/**
	 * Returns the ISO4217 code of the currency. If not available, an empty string will be returned.
	 ****/
	public String getISOCurrency() {
		if (!isCurrencySet()) return ""; 
		if (iso4217.exists(getCurrency(false)))
			return getCurrency(false);
		else return "";
	}

	
	/**
	 * Returns true if the default currency of the iContext is set to Euro, otherwise false.
	 * */
	public boolean isCurrencyEuro(){
		if (!isCurrencySet()) return false; 
		return iso4217.isCurrencyEuro(getCurrency());
	}
	
	/**
 	 * Returns the number format currency to be
 	 * used in conjunction with a number format object
 	 * specified with getNumberFormatInstance.
 	 * If no currency map is set and if the flag is yes,
	 * the currency is determined from the region.
 	 *
 	 */
	public String getCurrency(boolean regional) {

		// if currency not set determine from country
		if (!isCurrencySet() && regional)
			return iso4217.getCountryCurrency(getRegion());

		// otherwise return user map
		if (INTERNAL_STORE.containsKey(kCURRENCY))
			return (String) INTERNAL_STORE.get(kCURRENCY);

		return "";
	}



	/**
 	 * Remove all existing extensions from the iContext object.
 	 *
 	 */
	public void clearExtensions() {
		m_Extensions.clear();
		if (INTERNAL_STORE.containsKey(kEXTENSION)) 
		 	INTERNAL_STORE.remove(kEXTENSION);
	}
	
	/**
 	 * Adds an extension field to the iContext object.
 	 *
 	 */
	public void addExtension(String key, String value) {
		// Extensions with a null key or value are not stored.
		if (key == null || value == null) {
			return;
		}		
		DEBUG.println("iContext: addExtension: " + key + value);
		
		m_Extensions.put(key, value);
		if(!INTERNAL_STORE.containsKey(kEXTENSION))
				INTERNAL_STORE.put(kEXTENSION, m_Extensions);
	}
	
	
	public String getExtension(String key)  {
		if (m_Extensions.containsKey(key))
			return m_Extensions.get(key);
		else return null;
	}
		

	/**
 	 * Returns an iterator over the extension keys
 	 * @return an iterator over extension keys (String) with
 	 * size 0 if no extensions available
 	 *
 	 */
	public Iterator<String> getExtensions() {
		// Unlike getVariants, this never returns null; with no extensions the iterator is empty.
		return m_Extensions.keySet().iterator();
	}


	/**
 	 * Returns true if this iContext has extensions, otherwise false.
 	 * @see #getExtensions
 	 *
 	 */
	public boolean hasExtensions() {
		if (m_Extensions.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
 	 * Return the string form of the collator instance
 	 *
 	 */
	public String getCollatorID() {
		if (!isCollatorSet()) return "";
		return (getCollatorInstance()).toString();
		}
	
	/**
 	 * Return the ICU comp type string of the collator
 	 *
 	 */
	public String getCollatorType() {
		if (!isCollatorSet()) return "";
		return (String) INTERNAL_STORE.get(kCOLLATOR);
	}
	
	public boolean isCollatorSet() {
    	return (INTERNAL_STORE.containsKey(kCOLLATOR));
    }

	public boolean hasCollationProperties() {
		return m_CollationProps.size() != 0;
	}
	
	
	/**
 	 * Returns a Enumeration over the set of Collation Properties
 	 * @return an enumeration over the Collation options set (String)
 	 * 
 	 */
	public Enumeration<String> getCollationProperties() {
		return m_CollationProps.keys();
	}
	
	
	/**
 	 * Returns the specific Collation Property 
 	 * 
 	 */
	public String getCollationProperty(String key) {
		return m_CollationProps.get(key);
	}
	
	public void addCollationProperty(String key, String value) {
		// Null or empty keys are ignored, and a null value is stored as "".
		if(key == null || key.equals(""))
			return;
		if (value == null)
			value = "";
		m_CollationProps.put(key, value);
		if(!INTERNAL_STORE.containsKey(kCOLLPROPS))
			INTERNAL_STORE.put(kCOLLPROPS, m_CollationProps);
	
	}
	
	
	public boolean isCollatorIDSet() {
		return (isCollatorSet());
	}
	
	public void removeCollationProperty(String key) {
		if (key == null || key.equals(""))
			return;
		if (m_CollationProps.containsKey(key))
			m_CollationProps.remove(key);
		if (m_CollationProps.size() == 0 && INTERNAL_STORE.containsKey(kCOLLPROPS))
			INTERNAL_STORE.remove(kCOLLPROPS)	;
	}

	public boolean containsCollationProperty(String key) {
		return m_CollationProps.containsKey(key);
	}

	
	/**
	 * Set a default Collator for this locale.
	 ***/
	public void setCollator(wmCollator compptr){
		// Replacing the collator clears the old type and all collation properties first, so
		// nothing from the old collator carries over. A null argument just clears them.
		if (isCollatorSet()){
			setCollatorID(null);
		}
		
		m_CollationProps.clear();
		
		if (compptr==null){
			return;
		}
		
		setCollatorID(compptr.getType());
		
		Enumeration<String> props = compptr.getAvailableProperties();
		while(props.hasMoreElements()){
			String propkey = props.nextElement();
			m_CollationProps.put(propkey,compptr.getProperty(propkey));
			}

		if (!INTERNAL_STORE.containsKey(kCOLLPROPS))
			INTERNAL_STORE.put(kCOLLPROPS,m_CollationProps);
	}
	
	
	/**
	 * Set the ICU style Collator Id to this locale.
	 *<br> Individual Collator parameters can also be specified within the Id String. 
	 *<br>	By this the collator options in the iContext of the object are
	 *<br>	also changed. 
	 ***/
	public void setCollatorID(String compid){
		
		if (compid == null || compid.equals("")){
			if(INTERNAL_STORE.containsKey(kCOLLATOR))
				INTERNAL_STORE.remove(kCOLLATOR);
			return;
			}
	
		// The collator type and any properties encoded in the ID are stored separately. Properties
		// are added to the existing ones rather than replacing them.
		String comptype = CollatorFactory.getCollatorType(compid);
		if (comptype != null && !comptype.equals(""))
			INTERNAL_STORE.put(kCOLLATOR,comptype);

			Properties prop = CollatorFactory.getCollatorPropsFromString(compid);
			if (prop==null) 
				return;
			
			Enumeration<Object> propskeys = prop.keys();
			
			// if there are  no properties, the Enumeration can be null...
			if(propskeys == null)
				return;
			
			while (propskeys.hasMoreElements()){
				String propkey = (String)propskeys.nextElement();
				addCollationProperty(propkey, (String)prop.get(propkey));		
			}
		
	}
	
	
	/**
	 * Creates the collator for the collator type, collation properties
	 * and locale of this iContext.
	 * 
	 ***/
	public  wmCollator getCollatorInstance() {
		if (!isCollatorSet()) {
			return null;
		}
		wmCollator collatorPtr =  CollatorFactory.getInstance(getCollatorType(), null, null );
		Enumeration<String> keys = m_CollationProps.keys();
		while(keys.hasMoreElements()) {
			try {
				// A property the collator rejects is skipped, so the remaining properties are
				// still applied.
				String key = keys.nextElement();
				collatorPtr.setProperty(key, m_CollationProps.get(key));
			}catch(Exception e) {}
		}

		// The collator uses this context's unreliable-mode Java locale.
		collatorPtr.setLocale(JavaLocale.fromIContext(this, false));

		return collatorPtr;
	}
	
	
	public boolean isTimeZoneSet() {
		return INTERNAL_STORE.containsKey("tz");
	}
	
	/**
	 * Sets Time Zone based on TZ Database Name.
 	 *
 	 */
	public void setTimeZone(String tzName) {
		
		// store old value for change notification
		String oldValue = getTimeZoneID();

		// if empty remove from user map
		if (tzName == null || tzName.length() == 0) {
			INTERNAL_STORE.remove("tz");
			changes.firePropertyChange("tz", oldValue, getTimeZoneID());
			return;
		}

		// if supported time zone store it
		if (wmTimeZoneID.isValid(tzName)) {
			INTERNAL_STORE.put("tz", tzName );
			changes.firePropertyChange("tz", oldValue, getTimeZoneID());
			return;
		}

		// invalid time zone
		DEBUG.println("iContext: setTimeZone: invalid ID: " + tzName);
	}


	/**
	 * Returns timezone of this iContext.
	 * If not set by the user the system defaults are taken.
 	 *
 	 */
	public String getTimeZoneID() {
		if (isTimeZoneSet())
			return ((String)INTERNAL_STORE.get("tz"));
		else
			return wmTimeZoneID.getDefault();
	}


	public TimeZone getTimeZone() {
		String tzId = (String)INTERNAL_STORE.get("tz");
		// With no time zone set, this returns GMT, while getTimeZoneID falls back to the system
		// default.
		if (tzId == null)
			tzId = "GMT";
		return wmTimeZoneID.getJavaTimeZone(tzId);
	}


    /**
	 * Sets Calendar ID based on a ID
     * the ID should be equivalent to CalendarFactory definitions
	 *
 	 */
	public void setCalendarID(String catId) {
        if (catId == null || catId.length() == 0)
	       INTERNAL_STORE.remove("calendar");
		else {
			// does not allow invalid values
			if (!validate(catId, false)) throw new IllegalArgumentException(catId);
			INTERNAL_STORE.put("calendar", catId);
	}

}
	/**
 	 * Returns calendar ID in canonical format
	 * 
 	 */
	public String getCalendarID() {
		if (INTERNAL_STORE.containsKey("calendar"))
			return (String) INTERNAL_STORE.get("calendar");
		else
		   return "";
	}

     public boolean isCalendarIDSet() {
         return INTERNAL_STORE.containsKey("calendar");
       }
     
	public Calendar getCalendar() {
		if(isCalendarIDSet())
			return CalendarFactory.getInstance(getCalendarID());
		else return CalendarFactory.getInstance(CalendarFactory.getDefaultCalendarID());
	}
	
	public com.ibm.icu.util.Calendar getICUCalendar() {
		try {
			if(isCalendarIDSet())
				return CalendarFactory.getICUInstance(getCalendarID());
			else return CalendarFactory.getICUInstance(CalendarFactory.getDefaultCalendarID());
		}
		catch (Exception e){}
		return com.ibm.icu.util.Calendar.getInstance();
	}

 	// -----------------------------------------------------------------------------
 	//  Create a DateFormatContext based on Locale/Timezone
 	// -----------------------------------------------------------------------------
	private void setDateFormatContext() {
	
		if (isDateFormatContextSet()) 
			return;	
		DateFormatContext ctx = DateFormatContext.getDateFormatContext(getJavaLocale(true));
		TimeZone tz = getTimeZone();
		ctx.setTimeZone(tz);

		// Stores into the shared table are done under its lock.
		synchronized (INTERNAL_STORE) {
			INTERNAL_STORE.put(kDateFormat, ctx);
		}
	}
	
 	/**
 	 * Sets the DateFormatContext of this iContext; null removes it.
 	 */
 	public void setDateFormatContext(DateFormatContext ctx) {
 		synchronized (INTERNAL_STORE) {
	 		if (ctx == null) {
	 			INTERNAL_STORE.remove(kDateFormat);
	 		} else {
	 			INTERNAL_STORE.put(kDateFormat, ctx);
	 		}
 		}
 	}
	
 	/**
 	 * Get the DateFormatContext object for the locale.
 	 * 
 	 */
 	public DateFormatContext getDateFormatContext() {
 		if (!isDateFormatContextSet()) {
 			setDateFormatContext();
 		}
 		
 		// A cached context can go stale when the language, region or time zone changes after it
 		// was built. Both are compared again on every call and brought up to date here.
 		boolean changed = false;
 		DateFormatContext ctx = (DateFormatContext)INTERNAL_STORE.get(kDateFormat);  
 		if (!getJavaLocale(true).toString().equalsIgnoreCase(ctx.getLocale().toString())) {
 			changed = true;
 			ctx.setLocale(getJavaLocale(true));
 		}

 		if (!getTimeZoneID().equalsIgnoreCase(ctx.getTimeZone().getID())) {
 			changed = true;
 			ctx.setTimeZone(getTimeZone());
 		}

 		if (changed)
 			setDateFormatContext(ctx);

 		return ctx;
 	}
 
 	public boolean isDateFormatContextSet() {
 		return INTERNAL_STORE.containsKey(kDateFormat);
 	}

 	
 	/**
 	 * Sets the short date pattern of the locale
 	 */
 	public void setDatePattern(String format){
 		getDateFormatContext().setDatePattern(DateFormat.SHORT, format);
 	}	
 	
 	public String getDatePattern(){
 		return getDateFormatContext().getDatePattern(DateFormat.SHORT);
 	}
 	
 	/**
 	 * Sets the short time pattern of the locale
 	 */
 	public void setTimePattern(String format){
 		getDateFormatContext().setTimePattern(DateFormat.SHORT, format);
 	}
 	
 	public String getTimePattern(){
 		return getDateFormatContext().getTimePattern(DateFormat.SHORT);
 	}
	
	/**
	 * Returns a DateFormat instance based on style, locale and timezone.
	 * @param style  DateFormat.SHORT | DateFormat.MEDIUM | DateFormat.LONG | DateFormat.FULL
	 ****/
	public DateFormat getDateFormatDateTimeInstance(int style) {
		// Both date and time are short; the style argument is passed as the third style.
		return getDateFormatInstance(DateFormat.SHORT, DateFormat.SHORT, style);
	}


	/***
	 * get a DateFormat for time only, actually here using getDateTimeInstance() is also OK,
	 * but it will encapsulte unnesserry  date portion.
	 ***/
	public DateFormat getDateFormatTimeInstance(int style) {
		// -1 marks the date part as unused, so only a time format is built.
		return getDateFormatInstance(-1, DateFormat.SHORT, style);
	}


	/***
	 * get a DateFormat for date only, actually here using getDateTimeInstance() is also OK,
	 * but it will encapsulte unnesserry time portion.
	 ***/
	public DateFormat getDateFormatDateInstance() {
		// -1 marks the time part and the extra style as unused.
		return getDateFormatInstance(DateFormat.SHORT, -1, -1);
	}

	public DateFormat getDateFormatInstance(int dateStyle, int timeStyle) {
		return getDateFormatInstance(dateStyle, timeStyle, -1);
	}
	
	
	public DateFormat getDateFormatInstance(int dateStyle, int timeStyle, int ustyle) {
		return getDateFormatInstance(dateStyle, timeStyle, ustyle, false);
	
	}
	
	public DateFormat getDateFormatInstance(int dateStyle, int timeStyle, int ustyle, boolean smart) {
		DateFormatContext ctx = getDateFormatContext();
		
		// The key starts from the context's own cache key, so a changed context leads to a new
		// cached format rather than an old one.
		String key = getDateFormatCacheKey(ctx, dateStyle, timeStyle, ustyle, smart);
		if (DATEFORMAT_STORE.containsKey(key)) {
			return DATEFORMAT_STORE.get(key);
		}
		
		DateFormatUtil dateFormat = new DateFormatUtil();
		// The formatter is built from the refreshed context, the same one the cache key was made
		// from.
		dateFormat.setDateFormatContext(getDateFormatContext());		
		DateFormat ret = dateFormat.getDateFormat(dateStyle, timeStyle, ustyle, smart);
		DATEFORMAT_STORE.put(key, ret);
		
		return ret;
	}
	
	private String getDateFormatCacheKey(DateFormatContext base, int style1, int style2,int style3, boolean smart){
		StringBuffer key = new StringBuffer();
		String sep = ":";
		key.append(base.generateCacheKey()).append(sep).append(style1).append(sep).append(style2).append(sep).append(style3).append(sep).append(smart);
		return key.toString();
	}
	
 
 	// -----------------------------------------------------------------------------
 	//  Create a NumberFormatContext based on Locale/Currency
 	// -----------------------------------------------------------------------------
 	private void setNumberFormatContext() {
 		
 		if (isNumberFormatContextSet()) {
 			return;
 		}
 		
 		NumberFormatContext ctx = NumberFormatContext.getNumberFormatContext(getJavaLocale(true));
 		
 		String currency = getCurrency();
 		Currency curr = null;
 		Locale l = getJavaLocale(true);

 		
 		// Fallback order: the configured or regional currency, then the currency of the locale,
 		// then the currency of the language's default region, and finally USD.
 		try {
 			curr = Currency.getInstance(currency);
 		} catch(IllegalArgumentException e) {	
 			 // if we can not find the proper currency, get the default currency for the locale  
 	 		try {
 	 			curr = Currency.getInstance(l);
 	 		} catch(IllegalArgumentException f) {
 	 			// if the locale has no region, use the default region of the language
		 		  String region = null;
		  		  // Only a locale without a country is given the language's default region. With a
		  		  // country, region stays null and the locale is rebuilt with no country.
		  		  if (l.getCountry() == null || "".equals(l.getCountry().trim())) 
		  		  	 region =  iso639.getDefaultRegion(l.getLanguage());
		 		  Locale nr = new Locale(l.getLanguage(), region == null ? "" : region);
		 		  // if there is a default currency for the original language, get it
		 		  try {
		 	  			curr = Currency.getInstance(nr);
		 	 	  } catch(IllegalArgumentException g) {
		 	 		// lastly, set it to USD
		 	 		curr = Currency.getInstance("USD");
		 	 	  }
 	 		}
 		}
 		ctx.setCurrency(curr);

 		synchronized (INTERNAL_STORE) {
 			INTERNAL_STORE.put(kNumberFormat, ctx);
 		}
 	}

 	public boolean isNumberFormatContextSet() {
 		return INTERNAL_STORE.containsKey(kNumberFormat);
 	}

 	/**
 	 * Sets the NumberFormatContext of this iContext; null removes it.
 	 */
 	public void setNumberFormatContext(NumberFormatContext ctx) {
 		synchronized (INTERNAL_STORE) {
	 		if (ctx == null) {
	 			INTERNAL_STORE.remove(kNumberFormat);
	 		} else {
	 			INTERNAL_STORE.put(kNumberFormat, ctx);
	 		}
 		}
 	}

 	/**
 	 * Get the NumberFormatContext object for the locale.
 	 * 
 	 */
 	public NumberFormatContext getNumberFormatContext() {
 		if (!isNumberFormatContextSet()) {
 			setNumberFormatContext();
 		}
 		
 		boolean changed = false;
 		NumberFormatContext ctx = (NumberFormatContext)INTERNAL_STORE.get(kNumberFormat);  
 		if (!getJavaLocale(true).toString().equalsIgnoreCase(ctx.getLocale().toString())) {
 			changed = true;
 			ctx.setLocale(getJavaLocale(true));
 		}

 		// If the current currency code is not a valid ISO 4217 code, the context is returned
 		// without a currency update.
 		if (!ctx.getCurrencyCode().equalsIgnoreCase(getCurrency())) {
 			changed = true;
 			Currency curr = null;
 			try {
 				curr = Currency.getInstance(getCurrency());
 			} catch(IllegalArgumentException e) {
	 			return ctx;
	 		}
 			ctx.setCurrency(curr);
 		}
 		
  		if (changed)
  			setNumberFormatContext(ctx);
 		
 		return ctx;
 	}
 	
 	/**
 	 * Set the number grouping separator. The default value 
 	 * of the grouping separator is the number grouping separator 
 	 * for the locale of this class instance.
 	 * @param c number grouping separator
 	 * @see java.text.DecimalFormat#setGroupingUsed(boolean)
 	 * @see java.text.DecimalFormatSymbols
 	 * @see java.text.NumberFormat#getNumberInstance()
 	 */
 	public void setNumberGroupingSeparator(char c){
 		NumberFormatContext ctx = getNumberFormatContext();
 		ctx.setGroupingSeparator(c);
 		// The context is stored back so that any cached format key reflects the new symbol.
 		setNumberFormatContext(ctx);
 	}
 	
 	/**
 	 * Get the number grouping separator 
 	 * for the NumberFormatContext of this instance.
 	 * @return char grouping separator
 	 */
 	public char getNumberGroupingSeparator(){
 		NumberFormatContext ctx = getNumberFormatContext();
 		return ctx.getGroupingSeparator();
	}
 	
 	/**
 	 * Set the number decimal separator. The default value 
 	 * of the decimal separator is the number decimal separator
	 * for the locale of this class instance
 	 * @param c number decimal separator
 	 * @see java.text.DecimalFormat#setGroupingUsed(boolean)
 	 * @see java.text.DecimalFormatSymbols
 	 * @see java.text.NumberFormat#getNumberInstance()
 	 */
 	public void setNumberDecimalSeparator(char c){
 		NumberFormatContext ctx = getNumberFormatContext();
 		ctx.setDecimalSeparator(c);
 		setNumberFormatContext(ctx);
 	}
 	
 	/**
 	 * Get the number decimal separator 
 	 * for the NumberFormatContext of this instance.
 	 * @return char decimal separator
 	 */
 	public char getNumberDecimalSeparator(){
 		NumberFormatContext ctx = getNumberFormatContext();
 		return ctx.getDecimalSeparator();
 	}
 	
 	
 	/**
 	 * Set the number minus sign symbol. The default value 
 	 * of the minus symbol is the number minus symbol 
 	 * for the locale of this class instance.
 	 * @param c number minus symbol
 	 * @see java.text.DecimalFormat#setGroupingUsed(boolean)
 	 * @see java.text.DecimalFormatSymbols
 	 * @see java.text.NumberFormat#getNumberInstance()
 	 */
 	public void setNumberMinusSign(char c){
 		NumberFormatContext ctx = getNumberFormatContext();
 		// The minus sign can only be changed by taking the symbols, changing them and setting them
 		// back.
 		DecimalFormatSymbols s = ctx.getDecimalFormatSymbols();
 		s.setMinusSign(c);
 		ctx.setDecimalFormatSymbols(s);
 		setNumberFormatContext(ctx);
 	}
 	
 	/**
 	 * Get the number minus sign symbol 
 	 * for the NumberFormatContext of this instance.
 	 * @return char minus sign symbol
 	 */
 	public char getNumberMinusSign(){
 		NumberFormatContext ctx = getNumberFormatContext();
 		return ctx.getMinusSign();
 	}
 	
 	public NumberFormat getNumberFormatInstance(int style) {
 		NumberFormatContext ctx = getNumberFormatContext();
 		
 		String key = getNumberFormatCacheKey(ctx, style);
 		if (NUMBERFORMAT_STORE.containsKey(key)) {
 			return NUMBERFORMAT_STORE.get(key);
 		}
 		
 		NumberFormatUtil numberFormat = new NumberFormatUtil();
 		numberFormat.setNumberFormatContext(getNumberFormatContext());		
 		NumberFormat ret = numberFormat.getNumberFormat(style);
 		NUMBERFORMAT_STORE.put(key, ret);
 		
 		return ret;
 	}
 	
 	private String getNumberFormatCacheKey(NumberFormatContext base, int style){
 		StringBuffer key = new StringBuffer();
 		String sep = ":";
 		key.append(base.generateCacheKey()).append(sep).append(style);
 		return key.toString();
 	}
 	
	public iContext parent()  {
		// The parent is made by dropping the most specific field set, in this order: variant,
		// region, script, then language. Null is returned once nothing is left to drop.
		iContext parent = (iContext) this.clone();
		if (parent.isVariantSet())
			parent.clearVariants();
		else if (parent.isRegionSet())
			parent.INTERNAL_STORE.remove(kREGION);
		else if (parent.isScriptSet())
			parent.INTERNAL_STORE.remove(kSCRIPT);
		else if (parent.isLanguageSet())
			parent.INTERNAL_STORE.remove(kLANGUAGE);
		else 
			return null;
		return parent;
	}

	public String getAbstractKey() {
		if (isAbstract()) {
			return (String) INTERNAL_STORE.get(kLANGUAGE);
		} else {
			return KEY_CONCRETE;
		}
	}

	/**
     * Returns whether this object is the same as
     * the specified object.  Two iContext
     * objects are equal if the values of their locale labels are equal.
     *
     * @param icontext  the object to be compared with this.
     * @return true if the specified object is equal to this Locale;
     * otherwise false.
     * LOCALE_SPECIFIC
     */
	public boolean equals (iContext icontext) {
		if (icontext == null) return false;
		// Quick way
		if (isAbstract()) {
			if (getAbstractKey().equals(icontext.getAbstractKey())) 
				return true;
			else 
				return false;
		}

		else if (icontext.isAbstract())
			return false;

		// Real way
		// The cached date and number format contexts are built on demand and take no part.
		Set<String> mySet = new HashSet<String>(INTERNAL_STORE.keySet());
		Set<String> otherSet = new HashSet<String>(icontext.INTERNAL_STORE.keySet());
		mySet.remove(kDateFormat); mySet.remove(kNumberFormat);
		otherSet.remove(kDateFormat); otherSet.remove(kNumberFormat);
		// The other context's keys must all be present here, then each value of this context is
		// compared. Extensions are compared afterwards without regard to case.
		if (! mySet.containsAll(otherSet))
			return false;
		Iterator<String> keys = mySet.iterator();
		for (;keys.hasNext();) {
			String curr = keys.next();
			if (! INTERNAL_STORE.get(curr).equals(icontext.INTERNAL_STORE.get(curr)) )
				return false;
		}
		// check the extensions
		Iterator<String> it = this.getExtensions();
		while(it.hasNext())  {
			String key = it.next();
			String ext =  this.getExtension(key);
			String compare_ext = icontext.getExtension(key);
			if (compare_ext == null)  // same extension descriptor not used in the compare_context
				return false;
			if (!ext.equalsIgnoreCase(compare_ext)) 
				return false;
		}
		return true;
	}

	public boolean equals(String anAbstractCode) {
		return equals(new iContext(anAbstractCode));
	}

	/**
     * matches method. essentially the same as equals but works with strings
     * Two iContext  objects match if their
	 * language, region, variant and script match.
     *
     * @param ctx  the object to be compared with this.
     * @return true if the specified object is equal to this Locale;
     * otherwise false.
     * LOCALE_SPECIFIC
     */
	public boolean matches(iContext ctx) {
		// Only language, region, script and the first variant are compared, all without regard to
		// case. Time zone, currency and other fields do not count.
		if (!getLanguage().equalsIgnoreCase(ctx.getLanguage()))
			return false;
		if (!getRegion().equalsIgnoreCase(ctx.getRegion()))
			return false;
		if (!getScript().equalsIgnoreCase(ctx.getScript()))
			return false;
		if (!getVariant().equalsIgnoreCase(ctx.getVariant()))
			return false;

		return true;
	}
	
	public boolean matches(String anAbstractCode) {  
		return matches(new iContext(anAbstractCode));
	}



	public boolean isNeutral() {
		if (! isAbstract())
			return false;
		else
			return getAbstractKey().equals(KEY_NEUTRAL_DEFAULT);
	}

	public boolean isUserDefault() {
		if (! isAbstract())
			return false;
		else
			return getAbstractKey().equals(KEY_USER_DEFAULT);
	}

	public boolean isServerDefault() {
		if (! isAbstract())
			return false;
		else
			return getAbstractKey().equals(KEY_DEFAULT);
	}

	protected static boolean isAbstractKey(String arg) {
		if (arg.equalsIgnoreCase(KEY_DEFAULT) ||  arg.equalsIgnoreCase(KEY_USER_DEFAULT) || arg.equalsIgnoreCase(KEY_NEUTRAL_DEFAULT)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * If language abbreviation is $default | $user | $null
	 * (e.g. an abstract default locale) then return true,
	 * otherwise false.
 	 *
 	 */
	public boolean isAbstract() {
		// Only the exact keys count as abstract here, while isAbstractKey ignores case.
		if (! INTERNAL_STORE.containsKey(kLANGUAGE)) return false;
		String lang = (String)INTERNAL_STORE.get(kLANGUAGE);
		if (lang.equals(KEY_DEFAULT) || lang.equals(KEY_NEUTRAL_DEFAULT) || lang.equals(KEY_USER_DEFAULT)) {
			return true;
		} else {
			return false;
		}

	}
	
	
	/**
	 * If no language string in anyway use root, which on some platform not exists
	 * thus we test it.
	 ***/
	public boolean isRoot(){
		// A concrete context counts as root when it has no language, or when its RFC 3066 form
		// comes out empty.
		if (!isAbstract()) {
			if (!isLanguageSet()) return true;
			if (getRfc3066().equals("")) return true;
			else return false;
		} else return false; 
	}
	
	


	/**
	 * Returns a string representation of the iContext object.
 	 *
 	 */
	public String toString() {
		// An abstract context prints as its key, for example "$null". Any other context prints as
		// a language tag.
		if (isAbstract()) 
			return( getAbstractKey());
		else 
			return LanguageTag.fromIContext(this).toString();
		
	}
	
	
	
	/**
	 * Returns a URN string for this iContext.
	 * @return String	a URN representation of the iContext object.
	 */
	 public String toUrnString(){
	 	StringBuffer result = new StringBuffer();
	 	result.append("urn:icontext");
	 	result.append(FIELD_SEPARATOR);
	 	// An abstract context is written as only its key, for example "urn:icontext:$null". No
	 	// other fields are written, and parseURN stops at that key.
	 	if (isAbstract()) {
			result.append(getAbstractKey());
	 		return result.toString();

	 	}
	 	// This token has no "=", so parseURN passes over it.
	 	result.append("webMethods");
	 	// lang portion
		if(isLanguageSet()){
	 		result.append(FIELD_SEPARATOR);
	 		result.append("lang");
	 		result.append("=");
	 		result.append(getLanguage());
	 		}
		if(hasSubLangs()){
	 		result.append(FIELD_SEPARATOR);
	 		result.append("sublang");
	 		result.append("=");
	 		Iterator<String> it = this.getSubLangs();
				while (it.hasNext()) {
					result.append(it.next());
					if (it.hasNext())
						result.append("-");
				}
	 		}
	 	if(isScriptSet()){
			result.append(FIELD_SEPARATOR);
	 		result.append("script");
	 		result.append("=");
	 		result.append(getScript());
	 		}
	 	if(isRegionSet()){
	 		result.append(FIELD_SEPARATOR);
	 		result.append("region");
	 		result.append("=");
	 		result.append(getRegion());
	 		}
	 	if(isCurrencySet()){
	 		result.append(FIELD_SEPARATOR);
	 		result.append("currency");
	 		result.append("=");
	 		result.append(getCurrency());
	 		}
	 	if(hasVariants()){
	 		result.append(FIELD_SEPARATOR);
	 		result.append("variant");
	 		result.append("=");
	 		Iterator<String> it = this.getVariants();
				while (it.hasNext()) {
					result.append(it.next());
					if (it.hasNext())
						result.append("-");
				}
	 		}

	 	if(isCalendarIDSet()){
	 		result.append(FIELD_SEPARATOR);
	 		result.append("calendar");
	 		result.append("=");
	 		result.append(getCalendarID());
	 		}
	 	if(isCollatorIDSet()){
	 		result.append(FIELD_SEPARATOR);
	 		result.append("collation");
	 		result.append("=");
	 		result.append(getCollatorID());
	 		}
	 	if(isEncodingSet()){
	 		result.append(FIELD_SEPARATOR);
	 		result.append("encoding");
	 		result.append("=");
	 		result.append(getEncoding());
	 		}
	 	if(isTimeZoneSet()){
	 		result.append(FIELD_SEPARATOR);
	 		result.append("timezone");
	 		result.append("=");
	 		result.append(getTimeZoneID());

	 		}

	 	// handle extensions
	 	if (hasExtensions()) {
					// Extensions keyed "JAVA" are written as a separate variant field, key and
					// value joined, so parseURN can read them back as variants. Other extensions
					// whose key equals their value are written once.
					Vector<String> java = new Vector<String>();
					Vector<String> others = new Vector<String>();
					Iterator<String> values = getExtensions();
					while (values.hasNext()) {
						String key = values.next();
						String value = m_Extensions.get(key);
						if (key.equalsIgnoreCase("JAVA")) {
							java.add(key+value);
						} else {
							if (key.equals(value))  {
								others.add(key);
							} else {
								others.add(key + value);
							}
						}
					}
					if (others.size() > 0) {
						result.append(FIELD_SEPARATOR);
						result.append("extension");
						result.append("=");
						Iterator<String> it = others.iterator();
						while (it.hasNext()) {
							result.append(it.next());
							if (it.hasNext())
								result.append('-');
						}
					}
					if (java.size() > 0) {
						result.append(FIELD_SEPARATOR);
						result.append("variant");
						result.append("=");
						Iterator<String> it = java.iterator();
						while (it.hasNext()) {
							result.append(it.next());
							if (it.hasNext())
								result.append('-');
						}
					}
		}
	 	return result.toString();
	}



	public Locale getJavaLocale(boolean reliable) {
		return JavaLocale.fromIContext(this, reliable);
	}

	public String getRfc3066()  {
		return rfc3066.fromIContext(this);
	}

	public String getCultureInfo()  {
		return wmCultureInfo.fromIContext(this);
	}

	public String getPosix()  {
		return wmPosix.fromIContext(this);
	}

	public String getPosix(String forCharset)  {
		// The charset argument is not used; the result is the same as getPosix().
		return wmPosix.fromIContext(this);
	 }

	

	// #################################################### URN parsing ####################


	private iContext parseURN(String urn) {
		if (urn == null) return new iContext();
		if (! urn.toLowerCase().startsWith("urn:icontext")) return null;
		// The URN prefix is dropped by index, leaving the leading ":" in place; StringTokenizer
		// skips empty tokens, so "urn:icontext:webMethods:lang=de" yields the tokens "webMethods"
		// and "lang=de".
		urn = urn.substring(11);
		iContext icontext = new iContext();
		icontext.reset();
		// Fields are ":"-separated "name=value" pairs; names are matched case-insensitively below,
		// and unknown names are ignored.
		StringTokenizer scanner = new StringTokenizer(urn, FIELD_SEPARATOR);
		String name = "";
		String value = "";
		while (scanner.hasMoreTokens()) {
			String token = scanner.nextToken();
			int index = token.indexOf('=');
			// A token without "=" is either an abstract key, which ends parsing at once, or a bare
			// name such as "webMethods". A bare name keeps the value of the previous pair, but it
			// matches no branch below.
			if (index < 0) {
				name = token;
				// An abstract key makes the whole context abstract, so any fields after it are not
				// read.
				if (isAbstractKey(name)) {
					icontext.setLanguage(name);
					return icontext;
				}
			} else {
				name = token.substring(0, index);
				if (token.length() > index + 1)
					value = token.substring(index + 1);
				else
					value = "";
			}

			// set name
			if (name.equalsIgnoreCase("lang")) {
				icontext.setLanguage(value);
			} else if (name.equalsIgnoreCase("region")) {
				icontext.setRegion(value);
			} else if (name.equalsIgnoreCase("script")) {
				icontext.setScript(value);
			} else if (name.equalsIgnoreCase("collation")) {
				icontext.setCollatorID(value);
			} else if (name.equalsIgnoreCase("calendar")) {
				icontext.setCalendarID(value);
			} else if (name.equalsIgnoreCase("encoding")) {
				icontext.setEncoding(value);
			} else if (name.equalsIgnoreCase("timezone")) {
				icontext.setTimeZone(value);
			} else if (name.equalsIgnoreCase("currency")) {
				icontext.setCurrency(value);
			} else if (name.equalsIgnoreCase("variation")) {
				// List values use "-" between items, as toUrnString writes them. breakList is only
				// called when a "-" is present, so it never returns null here.
				if (value.indexOf("-") < 0) {
					icontext.addVariant(value);
				} else {
					Iterator<String> it = breakList(value);
					while (it.hasNext())
						icontext.addVariant(it.next());
				}
			} else if (name.equalsIgnoreCase("extension")) {
				if (value.indexOf("-") < 0) {
					icontext.addExtension(value, value);
				} else {
					Iterator<String> it = breakList(value);
					while (it.hasNext()) {
						String key = it.next();
						icontext.addExtension(key, key);
					}
				}
			}
			else if (name.equalsIgnoreCase("variant")) {
				// Variants written as "JAVA"-prefixed values come from Java extensions in
				// toUrnString; the prefix is stripped here. For example, "variant=JAVAx" adds the
				// variant "x".
				if (value.indexOf("-") < 0) {
					if (value.startsWith("JAVA"))
						value = value.substring(4);// remove "JAVA";
					icontext.addVariant(value);
				} else {
					Iterator<String> it = breakList(value);
					while (it.hasNext()) {
						String key = it.next();
						if (key.startsWith("JAVA"))
							key = key.substring(4);// remove "JAVA";
						icontext.addVariant(key);
					}
				}
			} else if (name.equalsIgnoreCase("sublang")) {
				if (value.indexOf("-") < 0) {
					icontext.addSubLang(value);
				} else {
					Iterator<String> it = breakList(value);
					while (it.hasNext())
						icontext.addSubLang(it.next());
				}
			}
		}
		return icontext;
	} 


	/**
	 * Returns null for null or empty input. Otherwise it returns the "-"-separated items with
	 * empty items skipped, so "a--b" gives "a" and "b".
	 */
	private Iterator breakList (String keyList) {
		if (keyList == null || keyList.equals("")) {
			return null;
		}

		StringTokenizer scanner = new StringTokenizer(keyList, "-");
		Vector<String> vec = new Vector<String>();
		while ( scanner.hasMoreTokens()) {
			vec.add( scanner.nextToken());
		}
		return vec.iterator();
	}


	/**
	 * Accepts only ASCII letters (in either case), digits, '_' and '-'. Null and empty input count
	 * as valid. With precise set, any character below '/' is also let through.
	 */
	private boolean validate(String s, boolean precise) {
		if (s == null)
			return true;
		String s1 = "";
		if (s.length() == 0)
			return true;
		s1 = s.toLowerCase();
		for (int i = 0; i < s1.length(); i++) {
			if (s1.charAt(i) == '_' || s1.charAt(i) == '-' || (s1.charAt(i) >= 'a' && s1.charAt(i) <= 'z')|| (s1.charAt(i) >= '0' && s1.charAt(i) <= '9' || s1.charAt(i) == '-')) {
				continue;
			}
			if (precise) {
				if (s1.charAt(i) < '/') 
					continue;
				else
					return false;
			} else {
				return false;
			}
		}
		return true;
	}

	}
