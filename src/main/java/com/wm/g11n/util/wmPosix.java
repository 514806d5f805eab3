/*
 * Translates POSIX locale strings of the form language_REGION.encoding to and from iContext.
 * "POSIX", "C" and empty input give an empty context, and contexts without a language map back to
 * "POSIX".
 */
package com.wm.g11n.util;

/*
- convert from posix to iContext
- convert from iContext to posix

LANG=C
LANG="en_US"
LANG="de_DE.UTF8"
*/
public class wmPosix {
  public static final String POSIX="POSIX";
  public static final String C="C";

  public static iContext toIContext(String sPosix) {
    iContext ictx = new iContext();
    if ((sPosix == null) || (sPosix.length() == 0))
      return ictx;
    if ((sPosix.equals(POSIX)) || (sPosix.equals(C)))
      return ictx;
    // The encoding is split off first so the region parse sees only "language_REGION". For
    // "de_DE.UTF8" this gives encoding "UTF8", region "DE" and language "de".
    if (sPosix.indexOf('.') != -1) {
      ictx.setEncoding(sPosix.substring(sPosix.indexOf('.')+1));
      sPosix = sPosix.substring(0, sPosix.indexOf('.'));
    }
    if (sPosix.indexOf('_') != -1) {
      ictx.setRegion(sPosix.substring(sPosix.indexOf('_')+1));
      sPosix = sPosix.substring(0, sPosix.indexOf('_'));
    }
    ictx.setLanguage(sPosix);
    return ictx;
  }

  public static String fromIContext(iContext ictx) {
    if (ictx.isAbstract()) {
      return POSIX;
    }
    if (!ictx.isLanguageSet()) {
      return POSIX;
    }
    if (ictx.isEncodingSet()) {
      return fromIContext(ictx, ictx.getEncoding());
    } else {
      // With no encoding in the context, "UTF8" is appended.
      return fromIContext(ictx, "UTF8", true);
    }
  }

  public static String fromIContext(iContext ictx, String sEnc) {
    return fromIContext(ictx, sEnc, true);
  }

  public static String fromIContext(iContext ictx, String sEnc, boolean fUTF8) {
    StringBuffer sbRet = new StringBuffer();
    if (!ictx.isLanguageSet())
      return fUTF8? POSIX: C;
     sbRet.append(iso639.normalize(ictx.getLanguage()));
    if (sbRet == null) {
       return fUTF8? POSIX: C;
    }
    // The region is appended, normalized by iso3166, only when UNM49.valid returns false for it.
    if (ictx.isRegionSet() && !UNM49.valid(ictx.getRegion())) {
      sbRet.append("_");
      sbRet.append(iso3166.normalize(ictx.getRegion()));
    }

    // An explicit sEnc takes precedence over the context's own encoding.
    if (sEnc != null) {
        sbRet.append(".");
        sbRet.append(sEnc);
    } else { 
        if (ictx.isEncodingSet()) {
    	    sbRet.append(".");
            sbRet.append(ictx.getEncoding());	
	}
    }

    return sbRet.toString();
  }
}
