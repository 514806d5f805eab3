package com.wm.g11n.util.data;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.iContext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * IANA Language code map between displayable strings and IANA internal codes
 */

public class ianaNames {
  /**
   * Maps each registry tag to whether it is grandfathered (TRUE) or redundant (FALSE); keys are
   * exactly the property values, so lookups that lowercase their input match only lowercase
   * values.
   */
  private static Hashtable<String,Boolean> validCodes = new Hashtable<String,Boolean>();

  static Properties ianareg;
  static{
    try {
      ianareg = new Properties();
      // If the resource is absent, getSystemResourceAsStream yields null and load throws, which
      // sends control to the ResourceBundle fallback below.
      ianareg.load(ClassLoader.getSystemResourceAsStream("com/wm/g11n/util/data/ianareg.properties"));
    }
    catch (Exception x) {
      DEBUG.println("ianaNames: (constructor): unable to read ianareg.properties (1)");
      try {
        // The empty Locale asks for the base bundle only, so the fallback never picks up a
        // locale-specific copy of the registry.
        ResourceBundle RegispBundle = ResourceBundle.getBundle("com.wm.g11n.util.data.ianareg", new Locale("", ""));
        Enumeration<String> localeKeys = RegispBundle.getKeys();
        while (localeKeys.hasMoreElements()) {
          String sKey = localeKeys.nextElement();
          String sValue = RegispBundle.getString(sKey);
          ianareg.put(sKey, sValue);
        }
      }
      catch (MissingResourceException mre) {
        DEBUG.println("ianaNames: (constructor): unable to find the ianareg properties file (2)");
      }
    }
    // grandfathered tag codes
    String key;
    
    // If both loads failed, ianareg is empty and validCodes stays empty, so every tag check
    // returns false.
    Enumeration e = ianareg.keys();
    while (e.hasMoreElements()) {
      key = (String)e.nextElement();
      // Only keys ending in ".code" carry tag values; other keys of the same entry are skipped.
      // Keys with neither prefix are ignored even when they end in ".code".
      if (!key.endsWith(".code")) // set only code values!
        continue;
      if (key.startsWith("redundant.")) {
        // A value listed both as redundant and grandfathered keeps whichever was put last, and
        // Hashtable enumeration order is not defined.
        validCodes.put((String)ianareg.get(key),Boolean.FALSE);
        DEBUG.println("ianaNames: (static): redundant "+key);
      }
      else if (key.startsWith("grandfathered.")) {
        validCodes.put((String)ianareg.get(key),Boolean.TRUE);
        DEBUG.println("ianaNames: (static): grandfathered "+key);
      }
    }
  }

  /**
   * Both sets are sorted, so their arrays and iterators come out in alphabetical order.
   */
  private final static TreeSet<String> iana_variants;
  private final static TreeSet<String> iana_sublangs;

  static {
    iana_variants = new TreeSet<String>();
    iana_variants.add("gaulish");
    iana_variants.add("boont");
    iana_variants.add("scouse");      // Liverpool English
    iana_variants.add("guoyu");       // Mandarin
    iana_variants.add("hakka");       // Hakka
    iana_variants.add("xiang");       // Xiang
    iana_variants.add("nedis");       // Natisone dialect
    iana_variants.add("rozaj");       // Resian

    iana_sublangs = new TreeSet<String>();
    // no sublangs are registered here; look at the grandfathered
    // variants (see DEBUG log) and mapGrandfatheredTag() for details.
  }

  /** Map a 'grandfathered' (pre-RFC3066) language code onto something
   *  that can be processed.
   */
  public static iContext mapGrandfatheredTag(String sTag) {
    if (sTag == null)
      return null;
    if (sTag.equals(""))
      return null;
    // Lowercasing first lets the equals and endsWith checks below match tags in any case.
    sTag = sTag.toLowerCase();
    iContext icRet = null;
    // Redundant and unknown tags return null here, so only grandfathered tags reach the mapping.
    if (!grandfatherTag(sTag)) {
      return null;
    }
    icRet = new iContext();
    // look for some special cases; others just get their language set
    if (sTag.equals("art-lojban")) {
      icRet.setLanguage("jbo");
      return icRet;
    }
    // The tag is non-empty here, so nextToken always has a first token; "-" alone would yield no
    // token, but such a tag could only arrive if the registry held it.
    StringTokenizer st = new StringTokenizer(sTag,"-");
    String sLang = st.nextToken();
    if (sLang.equals("de")) {
      icRet.setLanguage("de");
      // variant
      if (sTag.endsWith("1901"))
        icRet.addExtension("IANA","1901");
      else if (sTag.endsWith("1996"))
        icRet.addExtension("IANA","1996");
      // region
      if (sTag.indexOf("-at-") > 0)
        icRet.setRegion("AT");
      else if (sTag.indexOf("-de-") > 0)
        icRet.setRegion("DE");
      else if (sTag.indexOf("-ch-") > 0)
        icRet.setRegion("CH");
    }
    else if (sTag.equals("en-gb-oed")) {
      icRet.setLanguage("en");
      icRet.setRegion("GB");
      icRet.addExtension("IANA","OED");
    }
    else if (sLang.equals("i")) {
      // Other "i-" tags keep the whole tag as their language, e.g. "i-navajo" stays "i-navajo".
      if (sTag.equals("i-klingon"))
        icRet.setLanguage("tlh");
      else
        icRet.setLanguage(sTag);
    }
    else if (sLang.equals("sgn")) {
      // For "sgn-be-fr" the second token becomes the region and the third an IANA extension;
      // tokens past the third are dropped.
      String sElt1 = null, sElt2 = null;
      if (st.hasMoreTokens())
        sElt1 = st.nextToken();
      if (st.hasMoreTokens())
        sElt2 = st.nextToken();
      icRet.setLanguage("sgn");
      if (sElt1 != null)
        icRet.setRegion(sElt1);
      if (sElt2 != null)
        icRet.addExtension("IANA",sElt2);
    }
    else if (sLang.equals("zh")) {
      icRet.setLanguage("zh");
      if (sTag.equals("zh-gan"))
        icRet.addSubLang("gan");
      else if (sTag.equals("zh-min"))
        icRet.addSubLang("min");
      else if (sTag.equals("zh-min-nan")) {  // crudely approximates Min Nan
        icRet.addSubLang("min"); 
        icRet.addSubLang("nan");
      }
      else if (sTag.equals("zh-wuu"))
        icRet.addSubLang("wuu");
      else if (sTag.equals("zh-yue"))
        icRet.addSubLang("yue");
    }
    // A grandfathered tag that matches no branch still returns a non-null context with no language
    // set.
    return icRet;
  }

  /**
   * Get the list of valid IANA codes.
   */
  public static String[] getValidCodes() {
    Set s = ianaNames.validCodes.keySet();
    // The array follows Hashtable key order, which is not sorted and may differ between runs.
    return (String[])s.toArray(new String[s.size()]);
  }

  /**
   * Get the list of IANA variants.
   */
  public static String[] getIanaVariants() {
    String[] ret = new String[iana_variants.size()];
    return iana_variants.toArray(ret);
  }

  /**
   * Get the list of IANA 'grandfathered' sub-languages.
   */
  public static String[] getIanaSublangs() {
    String[] ret = new String[iana_sublangs.size()];
    return iana_sublangs.toArray(ret);
  }

  /**
   * Get the display name for the IANA registered name.
   */
  public static String getTagDisplayName(String sTag, Locale loc) {
    if (sTag == null)
      return "";
    ResourceBundle RegispBundle;
    if (isValidTag(sTag)) {
      RegispBundle = ResourceBundle.getBundle("com.wm.g11n.resources.IanaNamesMessages",loc);
      // does Locale get best match for caller's language?
      if (!RegispBundle.getLocale().getLanguage().equals(loc.getLanguage())) {
        RegispBundle = ResourceBundle.getBundle("com.wm.g11n.resources.IanaNamesMessages",new Locale("",""));
      }
      try {
        // Keys in the messages bundle are lowercase tags; a missing key falls through and returns
        // the tag unchanged.
        return RegispBundle.getString(sTag.toLowerCase());
      }
      catch (MissingResourceException mre) {}
    }
    return sTag;
  }

  /**
   * Get the display name for the IANA registered name
   * using the default Locale.
   */
  public static String getTagDisplayName(String sTag) {
    return getTagDisplayName(sTag,Locale.getDefault());
  }

  /**
   * Get the display name for the IANA variant.
   */
  public static String getVariantDisplayName(String sVariant, Locale loc) {
    if (sVariant == null)
      return "";
    ResourceBundle RegispBundle;
    if (isValidVariant(sVariant)) {
      RegispBundle = ResourceBundle.getBundle("com.wm.g11n.resources.IanaNamesMessages",loc);
      // does Locale get best match for caller's language?
      if (!RegispBundle.getLocale().getLanguage().equals(loc.getLanguage())) {
        RegispBundle = ResourceBundle.getBundle("com.wm.g11n.resources.IanaNamesMessages",new Locale("",""));
      }
      try {
        return RegispBundle.getString(sVariant.toLowerCase());
      }
      catch (MissingResourceException mre) {}
    }
    return sVariant;
  }

  /**
   * Is this a valid IANA tag (according to ianareg.properties)?
   */
  public static boolean isValidTag(String sTag) {
    if (sTag == null)
      return false;
    return validCodes.containsKey(sTag.toLowerCase());
  }

  /**
   * Is this a valid IANA variant (according to the built-in variant list)?
   */
  public static boolean isValidVariant(String sVar) {
    if (sVar == null)
      return false;
    return iana_variants.contains(sVar.toLowerCase());
  }

  /**
   * Get a Java Iterator for the valid IANA tag codes.
   */
  public static Iterator getValidCodeIterator() {
    // The iterator runs over the live key set; changes to validCodes while iterating may not be
    // reflected in it.
    return ianaNames.validCodes.keySet().iterator();
  }

  /**
   * Get a Java Iterator for the IANA variants.
   */
  public static Iterator getIanaVariantIterator() {
    return ianaNames.iana_variants.iterator();
  }

  /**
   * Get a Java Iterator for the IANA sub-languages.
   */
  public static Iterator getIanaSublangsIterator() {
    return ianaNames.iana_sublangs.iterator();
  }

  /**
   * Find out whether a tag is grandfathered in 3066 (Returns false
   * only if it doesn't exist or if it is a redundant code!)
   */
  public static boolean grandfatherTag(String sTag) {
    if (sTag == null)
      return false;
    if (sTag.length() == 0)
      return false;
    // The value is read only after containsKey, so the Boolean is never null when unboxed.
    if (validCodes.containsKey(sTag.toLowerCase()))
      return validCodes.get(sTag.toLowerCase()).booleanValue();
    return false;
  }
}
