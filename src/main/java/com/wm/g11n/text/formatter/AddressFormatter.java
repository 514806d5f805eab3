package com.wm.g11n.text.formatter;

import com.wm.g11n.util.iContext;

import java.util.Vector;

/**
 * Formatter for {@link AddressStyleEntity} values. When no style code is
 * given, the POSTAL_ADDR style is used.
 */
public class AddressFormatter extends StyleEntityFormatter 
{
	/**
	 * Style used whenever the constructor receives a null style code.
	 */
	private static final String DEFAULT_STYLECODE = "POSTAL_ADDR";

	public AddressFormatter() {
		// All settings are null, so the style falls back to DEFAULT_STYLECODE and the locale
		// context starts with no language or territory codes.
		this(null, null, null, null, null, null, null);
	}

	public AddressFormatter(
		String formatType,
        String referenceLang,            
        String styleCode,
        String referenceTerr,
        iContext icx)
    {
        // Both source and target language come from the same context, so icx must not be null. The
        // target territory stays unset until an address supplies one.
        this(formatType, referenceLang, styleCode, referenceTerr,
            icx.getRfc3066(),icx.getRfc3066(),null);
    }
    
	public AddressFormatter(
		String formatType,
		String referenceLang,
		String styleCode,
		String referenceTerr,
        String fromLanguageCode,
        String toLanguageCode,        
        String toTerritoryCode)
	{
		// The style code is passed on first and then replaced only when it is null. An explicit
		// code, even an empty one, is kept as given.
		super(null, formatType, null, styleCode, null, null);
        if (styleCode==null)
            setStyleCode(DEFAULT_STYLECODE);
        // The source territory is left null here. Each address can fill in the target territory
        // at format time.
        setLocaleContext(
		    new StyleFormatLocaleContext(
                toLanguageCode,
                fromLanguageCode,
                toTerritoryCode,
                null,
                referenceLang,
                referenceTerr));
	}

    /**
     * Set the target and source language for the formatter
     * @param icx	the contex to get the language code from
     */
    public void setIContext(iContext icx) {
        // Source and target are set to the same language from one context.
        setToLanguageCode(icx.getRfc3066());
        setFromLanguageCode(icx.getRfc3066());
    }

    /**
     * Format the address; its country/region ID, if set, becomes
     * the target territory.
     *  @param inaddress inaddress to be formatted
     *  @return Vector of formatted result items
     */
    public Vector getFormattedResult(AddressStyleEntity inaddress)
        throws FormatterException
    {
        // The territory is written into the formatter's own state. An address with a null ID keeps
        // whatever territory an earlier address or the constructor set.
        String s = inaddress.getCountryRegionID();
        if (s != null)
            setToTerritoryCode(s);
        return super.getFormattedResult(inaddress);
    }

    /**
     * Return a formatted inaddress represented in String
     * @param inaddress inaddress to be formatted
     * @return returns formatted property of the inaddress.
     */
    public String getFormattedResultInline(AddressStyleEntity inaddress)
        throws FormatterException
    {
        // Same territory rule as getFormattedResult: a null ID leaves the previous target
        // territory in place.
        String s = inaddress.getCountryRegionID();
        if (s != null)
            setToTerritoryCode(s);
        return super.getFormattedResultInline(inaddress);
    }
}
