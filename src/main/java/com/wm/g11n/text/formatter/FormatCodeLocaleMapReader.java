/*
 * SAX handler that finds the format code for a style code and a language/territory pair.
 * FormatStyle elements set the current style and its DEFAULT_FORMAT_CODE. Each FormatCodeLocale
 * under a style whose code matches, ignoring case, is tested, and the first hit is stored and ends
 * the parse. getFormatCodeLocale returns that hit, or null if none was found.
 */
package com.wm.g11n.text.formatter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class FormatCodeLocaleMapReader extends DefaultHandler {
	
	private static final String FORMAT_STYLE = "FormatStyle";
	private static final String FORMAT_CODE_LOCALE = "FormatCodeLocale";
	
	private static final String DEFAULT_FORMAT_CODE = "DEFAULT_FORMAT_CODE";
	private static final String TERRITORY_CODE = "TERRITORY_CODE";
	private static final String LANGUAGE_CODE = "LANGUAGE_CODE";
	private static final String STYLE_FORMAT_CODE = "STYLE_FORMAT_CODE";
	private static final String STYLE_CODE = "STYLE_CODE";
	
	private String _currentStyleCode = null;
	private String _searchStyleCode = null;
	private String _searchLang = null;
	private String _searchTerr = null;
	private String _defaultFormatCode = null;
	private String _foundFormatCode = null;
	
	protected FormatCodeLocaleMapReader(String searchStyleCode, String searchLang, String searchTerr)
	{
		super();
		_searchStyleCode = searchStyleCode;
		_searchLang = searchLang;
		_searchTerr = searchTerr;		
	}
	
	@Override
	public void startElement(String uri, String localName, 
					 			String qName, Attributes attributes) throws 
						SAXException
    {
		if (FORMAT_STYLE.equalsIgnoreCase(qName)) 
		{
			_currentStyleCode = attributes.getValue(STYLE_CODE);
			_defaultFormatCode = attributes.getValue(DEFAULT_FORMAT_CODE);
		}
		else if (FORMAT_CODE_LOCALE.equalsIgnoreCase(qName) && _currentStyleCode.equalsIgnoreCase(_searchStyleCode))
		{
			String formatCode = attributes.getValue(STYLE_FORMAT_CODE);
			String terr = attributes.getValue(TERRITORY_CODE);
			String lang = attributes.getValue(LANGUAGE_CODE);
				
			// With neither a territory nor a language to search for, the style's default code is
			// taken, but only once its first FormatCodeLocale is reached; a style without such
			// entries yields null.
			if ((_searchTerr == null || _searchTerr.length() == 0) && (_searchLang == null || _searchLang.length() == 0))
			{
				_foundFormatCode = _defaultFormatCode;
				throw new SAXException(new FoundException());
			}
			else if ((_searchTerr == null || _searchTerr.length() == 0 || _searchTerr.equalsIgnoreCase(terr)) 
				&& (_searchLang == null || _searchLang.length() == 0 || _searchLang.equalsIgnoreCase(lang)))
			{					
				_foundFormatCode = formatCode;
				throw new SAXException(new FoundException());
			}
		}
	}
	
	/**
     * use to set the search language code
     */
	public void setLang(String searchLang)
	{
		_searchLang = searchLang;
	}
	
	public void setTerr(String searchTerr)
	{
		_searchTerr = searchTerr;
	}
	
	/**
     * get the matching format code locale code
     */
	public String getFormatCodeLocale()
	{
		return _foundFormatCode;
	}
	
	/**
     * get the default format code of the last read format style
     */
	public String getDefaultFormatCodeLocale()
	{
		// Reflects the last FormatStyle read, which can be a non-matching style if no hit ended
		// the parse.
		return _defaultFormatCode;
	}	
}
