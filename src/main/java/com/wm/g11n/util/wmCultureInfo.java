/*
 * Converts between locale names from a supported-locale list and iContext objects, using three
 * tables loaded once from a resource bundle. toIContext checks the name against the sorted list,
 * rewrites it through the name-to-RFC 3066 table when an entry exists, and passes the result to
 * rfc3066bis. fromIContext builds a hyphenated tag from the context, drops trailing subtags until
 * the reverse table or the list accepts one, then fixes its case with capitalize.
 */
package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class wmCultureInfo {
	
	
  static String[] ms_SupportedLocales;
  static String[][] ms_SpecialMappingsCultureInfoTo3066;
  static String[][] ms_SpecialMappings3066toCultureInfo;
  
  static {
	  // Load failures are only logged, and the three fields then stay null.
	  try {
			ResourceBundle wmRB = wmResourceBundle.getBundle("com.wm.g11n.util.data.cultureInfoData");
			ms_SupportedLocales = (String[]) wmRB.getObject("supportedLocales");
			ms_SpecialMappingsCultureInfoTo3066 = (String[][])wmRB.getObject("specialMappingsCultureInfoTo3066");
			ms_SpecialMappings3066toCultureInfo = (String[][])wmRB.getObject("specialMappings3066toCultureInfo");
		} catch(Exception e) {
			DEBUG.println("The resource bundle for culture info was not loaded...");
			e.printStackTrace();
		}
  }
	
  public static boolean isMicrosoftSupported(String sLocale) {
    // Binary search needs ms_SupportedLocales sorted in lowercase order.
    return (Arrays.binarySearch(ms_SupportedLocales, sLocale.toLowerCase()) >= 0);
  }
  
  /**
   * Scans the pairs in order and returns the value of the first pair whose key equals sLocale
   * exactly, case included. It returns null when sLocale is null or no key matches. Callers
   * lowercase the key first, so table keys must be lowercase to be found.
   */
  protected static String getString(String[][] stringPairs, String sLocale) {
    String sRet = null;
    int k = 0;
    if (sLocale != null) {
      for (k = 0; k < stringPairs.length; k++) {
        if (sLocale.compareTo(stringPairs[k][0]) == 0) {
          sRet = stringPairs[k][1];
          break;
        }
      }
    }
    return sRet;
  }
  
  public static iContext toIContext(String sCultureInfoLocale) {
    iContext iCtxRet;
    // deal with null or empty
    if (
        (sCultureInfoLocale == null) ||
        (sCultureInfoLocale.length() == 0)
        )
      iCtxRet = new iContext("");
    else {
      // A name missing from the supported list gives an empty context, not an error.
      if (!isMicrosoftSupported(sCultureInfoLocale)) {
        iCtxRet = new iContext("");
      } 
      else {    
        // The table is keyed by the lowercased name. With no entry, the original spelling goes to
        // rfc3066bis unchanged.
        String sMapped = getString(ms_SpecialMappingsCultureInfoTo3066, sCultureInfoLocale.toLowerCase());
        if (sMapped != null) {
          DEBUG.println("wmCultureInfo: Mapping from " + sCultureInfoLocale + " to " + sMapped);
          iCtxRet = rfc3066bis.toIContext(sMapped);
        } else 
          // we just assume that it is already in rfc3066bis 
          iCtxRet = rfc3066bis.toIContext(sCultureInfoLocale);
      }
    }
    return iCtxRet;
  }

  /**
   * True only when the lowercased name has an entry in the name-to-RFC 3066 table.
   */
  public static boolean isMicrosoftSpecific(String sLocale) {
    return getString(ms_SpecialMappingsCultureInfoTo3066, sLocale.toLowerCase()) != null;
  }
  
  /**
   * Returns the array the binary search reads, not a copy, so reordering it changes
   * isMicrosoftSupported results.
   */
  public static String[] getAvailable() {
    return ms_SupportedLocales;
  }
  
  /**
   * Lowercases the first subtag, uppercases later subtags shorter than four characters and
   * title-cases longer ones. Example: "ZH-hant-tw" gives "zh", then "Hant" (four letters), then
   * "TW" (two letters), so the result is "zh-Hant-TW".
   */
  public static String capitalize(String sLocale) {
    if (sLocale == null) return "";
    if (sLocale.equals("")) return "";
    StringTokenizer strTok = new StringTokenizer(sLocale, "-");
    int iToken = 0;
    String sToken;
    StringBuffer sbRet = new StringBuffer();
    while (strTok.hasMoreTokens()) {
      sToken = strTok.nextToken();
      if (sToken.length() == 0)
        continue;
      if (iToken == 0) {
        // language code
        // append lowercased
        sbRet.append(sToken.toLowerCase());
      }
      else {        
        sbRet.append('-');
        if (sToken.length() < 4) {
          // region code or unidentified
          // append uppercased
          sbRet.append(sToken.toUpperCase());
        }
        else {
          // variant or script
          sbRet.append(sToken.toLowerCase());
          // capitalize the first letter           
          sbRet.replace(
            sbRet.length() - sToken.length(),
            sbRet.length() - sToken.length() + 1,
            sToken.substring(0,1).toUpperCase()
          );
        }
      }
      iToken++;
    }
    return sbRet.toString();
  }
  
  public static String fromIContext(iContext ictx) {
    if (ictx == null)
      return "";
    StringBuffer sbRet = new StringBuffer();
    if (!ictx.isLanguageSet())
      return "";
    sbRet.append(ictx.getLanguage());
    if (ictx.isScriptSet()) {
      sbRet.append('-');
      sbRet.append(ictx.getScript());
    }
    if (ictx.isRegionSet()) {
      sbRet.append('-');
      sbRet.append(ictx.getRegion());
    }
    if (ictx.hasVariants()) {
      sbRet.append('-');
      // possible bug - only first variant is used
      sbRet.append(ictx.getVariant());
    }
    String s3066 = sbRet.toString();
    String sMapped;
    DEBUG.println("wmCultureInfo: fromIContext: will test: " + s3066);
    // Tries the full tag, then removes one trailing subtag per pass. Example: "sr-Latn-RS" is
    // tested, then "sr-Latn", then "sr". The first form found in the reverse table or the
    // supported list is returned, and null if none is.
    while (s3066.length() > 0) {
      sMapped = getString(ms_SpecialMappings3066toCultureInfo, s3066.toLowerCase());
      // note that if we found something in the mappings, we assume it is being supported  
      if (sMapped != null)
        return capitalize(sMapped);
      // otherwise - see if it is supported  
      if (isMicrosoftSupported(s3066))
        return capitalize(s3066);
      // otherwise chop off one level
      int iLastDash = s3066.lastIndexOf("-");
      if (iLastDash != -1)
        s3066 = s3066.substring(0, iLastDash);
      else
        s3066 = "";
      DEBUG.println("wmCultureInfo: trim " + s3066);
    }
    return null;
  }
}
