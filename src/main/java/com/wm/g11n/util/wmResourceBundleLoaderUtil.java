package com.wm.g11n.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class wmResourceBundleLoaderUtil extends wmResourceBundleLoader {
  /**
     *
     * Return the matching level of the resource file specified by baseName_language_country_variant with the source locale.
     * If no matching resource file is found then return -1.
     * + 1 point for the language
     * + 1 point for the country
     * + 1 point for the variant
     * 
     * @param baseName
     *          the baseName is defined in wmResourceBundle.getBundle.
     * @param srcLocale
     *          the source locale is used to compare with the target locale.
     * @return return -1 if there are no matching target locale can be found. Else return 0 to 3 points to indicate that the matching score.
     */
    public static int isLocaleSupported(String baseName, Locale srcLocale) {
    	// Score counts leading matches only: a country match counts only after a language match,
    	// and the variant only after both, so 3 means a full match.
    	try {
	      ResourceBundle rb = getBundle(baseName, srcLocale);
	      if (rb == null)
	    	  return -1;
	      
	      int matchingLevel = 0;
	      Locale targetLocale = rb.getLocale();
	      
	      // A bundle found for a different language scores 0, not -1; -1 is only for no bundle at
	      // all.
	      if (!srcLocale.getLanguage().equalsIgnoreCase(targetLocale.getLanguage()))
	        return matchingLevel;      
	      else
	      	++matchingLevel;
	      
	      if (!srcLocale.getCountry().equalsIgnoreCase(targetLocale.getCountry()))
	        return matchingLevel;
	      else
	      	++matchingLevel;
	      
	      if (srcLocale.getVariant().equalsIgnoreCase(targetLocale.getVariant()))
	      	++matchingLevel;
	      
	      return matchingLevel;
	
	    } catch (MissingResourceException re) {
	      return -1;
	    }	
    }
    
  /**
     *
     * Return the Vector of the desired locales for the resource specified by baseName.
     * The locale parameter, if not null, comes first; it is followed by the
     * available system locales that fully match a resource file.
     * @param baseName
     *          the baseName is defined in wmResourceBundle.getBundle.
     * @param locale
     *          the default locale. If it is not null then it is added as the first element.
     * @return Return the Vector of the desired locales.
     */
    public static Vector getSupportedLocales(String baseName, Locale locale) {
    	Vector matchingLocales = new Vector();
    	
      Locale systemLocales[] = Locale.getAvailableLocales();
      // Stops at the first system locale with no bundle at all, so locales after it are never
      // checked.
      for(int i=0; i < systemLocales.length; ++i) {
      	int result = isLocaleSupported(baseName, systemLocales[i]);
      	if (result == -1) 
      		break;
      		
      	// The caller's locale is added only if the first system locale finds a bundle, and may
      	// then appear again if it also fully matches.
      	if (i == 0 && locale != null)
      		matchingLocales.add(locale);
      		
      	if (result == 3)
      		matchingLocales.add(systemLocales[i]);	        	 	
      }
      
      return matchingLocales;
  }
  
    
}
