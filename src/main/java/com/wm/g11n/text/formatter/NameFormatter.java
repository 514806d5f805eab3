package com.wm.g11n.text.formatter;

import com.wm.g11n.util.iContext;
import com.wm.g11n.util.iso639;

/**
 * Class representing the Name Formatter
 * 
 */
public class NameFormatter
    extends StyleEntityFormatter
{
    private static final String DEFAULT_STYLECODE = "CONCAT_NAME";

    /**
     * Default Constructor
     *
     */
    public NameFormatter()
    {
        // Every code is null, so the style code falls back to DEFAULT_STYLECODE and the target
        // locale is left unset.
        this(null, null, null, null, null, null);
    }

    /**
     * Constructor
     *
     * The target language and region are taken from the context object;
     * if the context has no country, the default region of its language is used.
     *
     * @param fromLanguageCode source language code
     * @param fromTerritoryCode source territory code
     * @param styleCode Name style code
     * @param styleFormatCode FormatLayout subtype
     * @param aCntx context to format for
     */
    public NameFormatter(String fromLanguageCode, String fromTerritoryCode,
        String styleCode, String styleFormatCode, iContext aCntx)
    {
        // The context must not be null. A null or blank country is replaced by the default region
        // of the ISO language. This gives the same result as getCountryCode, written out inline
        // because a static call in this(...) cannot be split into steps.
        this(fromLanguageCode, fromTerritoryCode, styleCode, styleFormatCode,aCntx.getRfc3066(),
                (aCntx.getISOCountry()==null || aCntx.getISOCountry().trim().length()<=0)? iso639.getDefaultRegion(aCntx.getISOLanguage())
                                                                               : aCntx.getISOCountry());
    }

    /**
     * Constructor
     *
     * @param fromLanguageCode source language code
     * @param fromTerritoryCode source territory code
     * @param styleCode Name style code
     * @param styleFormatCode FormatLayout subtype
     * @param toLanguageCode RFC3066bis language code to format for
     * @param toTerritoryCode territory code to format for
     */
    public NameFormatter(String fromLanguageCode, String fromTerritoryCode,
        String styleCode, String styleFormatCode, String toLanguageCode, String toTerritoryCode)
    {
        // The style code is passed through first, then overridden if it was null. The locale
        // context from super is replaced just below.
        super(null, null, null, styleCode, styleFormatCode, null);
        if(styleCode == null) {
            super.setStyleCode(DEFAULT_STYLECODE);
        }
        // The reference codes of the context are null.
        super.setLocaleContext(new StyleFormatLocaleContext(toLanguageCode, fromLanguageCode, toTerritoryCode, fromTerritoryCode, null, null));
    }

    /**
     * Sets the target language and territory from the given context
     *
     * @param iLocalContext the context
     * @see com.wm.g11n.util.iContext
     */
    public void setIContext(iContext iLocalContext)
    {
        super.setToLanguageCode(iLocalContext.getRfc3066());
        // This uses the same default-region fallback as the context constructor.
        super.setToTerritoryCode(getCountryCode(iLocalContext));
    }

    private static String getCountryCode(iContext iCnt)
    {
        String aTgCntry = iCnt.getISOCountry();
        // A country made only of whitespace counts as missing.
        if (aTgCntry == null || "".equals(aTgCntry.trim()))
            aTgCntry = iso639.getDefaultRegion(iCnt.getISOLanguage());
        return aTgCntry;
    }
    
    }
