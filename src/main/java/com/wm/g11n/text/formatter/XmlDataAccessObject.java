package com.wm.g11n.text.formatter;

import com.wm.g11n.util.iContext;
import com.wm.g11n.util.iso3166;
import com.wm.g11n.util.iso639;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Data access object that reads the formatter seed data from XML files on
 * the classpath, optionally overridden by a user custom seed data file.
 */
public class XmlDataAccessObject
    extends DataAccessObject
{
    /**
     * Path to the formatter seed data files under classpath.
     */
    private static String path = "com/wm/g11n/text/formatter/resources/";

    /**
     * Names of formatter seed data files.
     */
    private static String DEFAULT_SETTING_SEED_FILE_NAME = path + "DefaultSetting.xml";
    /**
     * All seed paths are classpath resource names relative to the loader's root, not file system
     * paths.
     */
    private static String ENT_ATTR_MAP_FILE_NAME = path + "EntityAttributeMap.xml";
    private static String FMT_CODE_LOCALE_MAP_SEED_FILE_NAME = path + "FormatCodeLocaleMap.xml";
    private static String FMT_LAYOUT_LIST_SEED_FILE_NAME = path + "FormatLayoutList.xml";

    /**
     * The name of the user custom seed data file to look up
     */
    private static String CUSTOM_FORMAT_DATA_FILE_NAME = "CustomFormatData.xml";

    /**
     * Resource Bundle for retreiving strings.
     */
    private static ResourceBundle rs = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.FormatterResourceBundle",
                                                                        Locale.getDefault());

    /**
     * Name of the user defined file path, if user data source is specified.
     * No user data source is used if this member variable is <CODE>null</CODE>.
     */
    private String _customFilePath = null;

    /**
     * SAXParserFactory to create SAXParser object
     */
    private SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

    /**
     * SAXParser for parsing XML seed files
     */
    private SAXParser m_saxParser = null;


    /**
     * The seed data directory comes from the system property
     * "com.wm.g11n.text.formatter.seedDataDir", read once at construction. It is used as a
     * classpath resource prefix, so it needs a trailing "/" to join correctly with the custom file
     * name.
     */
    public XmlDataAccessObject()
    {
        //check to see if the system property indicates a data directory for
        //a user custom data file.
        _customFilePath = System.getProperty("com.wm.g11n.text.formatter.seedDataDir");
    }


    /**
     * Get a DefaultSetting Object
     *
     * @param entityType Keyword which indicates the entity type.
     * @return DefaultSetting object details in DefaultSetting
     * @exception DAOException If the entity type is not specified or the
     * seed data could not be read or parsed.
     */
    @Override
    public DefaultSetting getDefaultSetting(String entityType)
        throws DAOException
    {
        DefaultSetting defaultSetting = null;
        // The parser is obtained before the null check, so a parser configuration failure is
        // reported even for an invalid argument.
        SAXParser saxParser = getSAXParser();
        DefaultSettingReader defaultSettingReader = null;

        // All parameters should be present
        if(entityType == null) {
            throw new DAOException(rs.getString("ENT_TYPE_NOT_SPEC_ERR"));
        }

        // Look up the cache memory to see whether there is data.
        defaultSetting = (DefaultSetting) _defaultSettingTable.get(entityType);
        if (defaultSetting  != null) {
            return defaultSetting;
        }
        
        defaultSettingReader = new DefaultSettingReader(entityType);
        InputStream in = null;

        try {
            ClassLoader loader = getClass().getClassLoader();
            
            
            in = loader.getResourceAsStream(DEFAULT_SETTING_SEED_FILE_NAME);
            // The seed file is parsed first with the same reader used for the custom file below.
            // Whatever the custom file supplies for this entity type is seen later and can replace
            // the seed values, because the reader keeps state across both parses.
            saxParser.parse(new InputSource(in), defaultSettingReader);
        }
        catch (Exception ex) {
            throw new DAOException(rs.getString("FILE_READ_PARSE_ERR") + ex.getMessage());
        }


        // Look for user customized seed file.
        if (_customFilePath != null) {
            try {
                ClassLoader loader = getClass().getClassLoader();
            
                in = loader.getResourceAsStream(_customFilePath + CUSTOM_FORMAT_DATA_FILE_NAME);
                // Unlike the lookup methods, any failure in the custom file here aborts the whole
                // call, including a parse error.
                saxParser.parse(new InputSource(in), defaultSettingReader);
            }
            catch (Exception ex) {
                throw new DAOException(rs.getString("FILE_READ_PARSE_ERR") + ex.getMessage());
            }
        }

        // Only values the reader actually found are copied. The DefaultSetting constructor's own
        // defaults remain for any that are null.
        defaultSetting = new DefaultSetting();
        String refLang = defaultSettingReader.getDefaultRefLang();
        String refTerr = defaultSettingReader.getDefaultRefTerr();
        String defStyle = defaultSettingReader.getDefaultStyle();

        if (refLang != null) {
            defaultSetting.setReferenceLang(refLang);
        }
        if (refTerr != null) {
            defaultSetting.setReferenceTerr(refTerr);
        }
        if (defStyle != null) {
            defaultSetting.setDefaultStyle(defStyle);
        }

        // Cached per entity type, so the seed and custom files are parsed at most once per type
        // until clean() is called.
        _defaultSettingTable.put(entityType, defaultSetting);

        return defaultSetting;
    }


    /**
     * Get the available format layout variations for the style format code.
     * The style format code is used as the cache key for the format
     * variations.
     *
     * @param styleFormatCode The style format code.
     * @return A vector of the style formatting layouts.
     * @exception DAOException If there is any problem querying or retrieving
     * data from the seed data file.
     */
    @Override
    public Vector getFormatLayouts(String styleFormatCode)
        throws DAOException
    {
        FormatLayoutListReader formatLayoutListReader = null;
        Vector formatVariations = null;
        InputStream in = null;

        if(styleFormatCode == null) {
            throw new DAOException(rs.getString("INVALID_STYLE_FMT_CODE_ERR"));
        }

        // Look up the cache memory to see whether there is data.
        formatVariations = (Vector) _formatLayoutTable.get(styleFormatCode);
        // The parser is created even on a cache hit. Any configuration failure is therefore raised
        // before the cached value is returned.
        SAXParser saxParser = getSAXParser();

        if (formatVariations != null) {
            return formatVariations;
        }

        formatLayoutListReader = new FormatLayoutListReader(styleFormatCode);

        // Look for user customized seed file.
        if (_customFilePath != null) {
            try {
                ClassLoader loader = getClass().getClassLoader();
            
                in = loader.getResourceAsStream(_customFilePath + CUSTOM_FORMAT_DATA_FILE_NAME);
                saxParser.parse(new InputSource(in), formatLayoutListReader);
            }
            catch (SAXException saxEx) {
                // A FoundException wrapped in a SAXException is how the reader stops the parse
                // once it has the requested entry, so here it means success, not a parse failure.
                // The layouts it collected are cached under the style format code, so the custom
                // file's entry takes precedence over the classpath seed file.
                if (saxEx.getException() instanceof FoundException) {
                    formatVariations = formatLayoutListReader.getFormatLayoutVariations();
                    _formatLayoutTable.put(styleFormatCode, formatVariations);

                    return formatVariations;
                }
            }
            catch (Exception ex) {
                throw new DAOException(rs.getString("FILE_READ_ERR") + ex.getMessage());
            }
        }

        try {
            ClassLoader loader = getClass().getClassLoader();
            
            in = loader.getResourceAsStream(FMT_LAYOUT_LIST_SEED_FILE_NAME);
            saxParser.parse(new InputSource(in), formatLayoutListReader);
        }
        catch (SAXException saxEx) {
            // The same found-signal convention applies to the seed file. Here any other
            // SAXException is a real parse error and is reported, unlike in the custom-file step.
            if (saxEx.getException() instanceof FoundException) {
                formatVariations = formatLayoutListReader.getFormatLayoutVariations();
                _formatLayoutTable.put(styleFormatCode, formatVariations);
            }
            else {
                throw new DAOException(rs.getString("FILE_PARSE_ERR") + saxEx.getMessage());
            }
        }
        catch (Exception ex) {
            throw new DAOException(rs.getString("FILE_READ_ERR") + ex.getMessage());
        }

        // Stays null if the seed file parsed to the end without the reader signalling a match.
        // Nothing is cached in that case, so the next call parses again.
        return formatVariations;
    }


    /**
     * Gets the style format code.
     *
     * @param style Formatting style.
     * @param refLang RFC3066-compliant locale tag.
     * @param refTerr Territory code
     * @return A String, the style format code.
     * @exception DAOException If there is any problem querying or retrieving
     * data from the seed data file.
     */
    private String getStyleFormatCodeHelper(String style, String refLang, String refTerr)
        throws DAOException
    {
        FormatCodeLocaleMapReader mapReader = null;
        InputStream in = null;
        String styleFmtCode = null;

        if(style == null) {
            throw new DAOException("INVALID_STYLE_CODE_ERR");
        }

        mapReader = new FormatCodeLocaleMapReader(style, refLang, refTerr);
        SAXParser saxParser = getSAXParser();

        // Look for user customized seed file.
        if (_customFilePath != null) {
            try {
                ClassLoader loader = getClass().getClassLoader();
            
                in = loader.getResourceAsStream(_customFilePath +
                                                     CUSTOM_FORMAT_DATA_FILE_NAME);
                saxParser.parse(new InputSource(in), mapReader);

            }
            catch (SAXException saxEx) {
                // The custom file is checked first, and a match returns immediately without
                // consulting the seed file. The result is not cached here; the caller caches it
                // under its own key.
                if (saxEx.getException() instanceof FoundException) {
                    styleFmtCode =
                            mapReader.getFormatCodeLocale();

                    return styleFmtCode;
                }
            }
            catch (Exception ex) {
                throw new DAOException(rs.getString("FILE_READ_ERR") +
                                       ex.getMessage());
            }
        }
        try {
            ClassLoader loader = getClass().getClassLoader();
            
            in = loader.getResourceAsStream(FMT_CODE_LOCALE_MAP_SEED_FILE_NAME);
            saxParser.parse(new InputSource(in), mapReader);
        }
        catch (SAXException saxEx) {
            // A match in the seed file sets the code. A full parse with no match leaves it null,
            // which the caller uses to trigger its next, looser lookup.
            if (saxEx.getException() instanceof FoundException) {
                styleFmtCode = mapReader.getFormatCodeLocale();
            }
            else {
                throw new DAOException(rs.getString("FILE_PARSE_ERR") + saxEx.getMessage());
            }
        }
        catch (Exception ex) {
            throw new DAOException(rs.getString("FILE_READ_ERR") + ex.getMessage());
        }

        return styleFmtCode;
    }


    /**
     * Retrieve the reference formatting style from the seed data.  The search
     * on the formatting style is based on the style format code.
     *
     * @param styleFormatCode The style format code.
     * @return A String, the style name.
     * @exception DAOException If there is any problem querying or retrieving
     * data from the seed data file.
     */
    @Override
    public String getStyle(String styleFormatCode)
        throws DAOException
    {
        FormatLayoutListReader formatLayoutListReader = null;
        InputStream in = null;
        String style = null;

        if(styleFormatCode == null) {
            throw new DAOException(rs.getString("INVALID_STYLE_FMT_CODE_ERR"));
        }

        formatLayoutListReader = new FormatLayoutListReader(styleFormatCode);
        SAXParser saxParser = getSAXParser();

        // Look for user customized seed file.
        if (_customFilePath != null) {
            try {
                ClassLoader loader = getClass().getClassLoader();
            
                in = loader.getResourceAsStream(_customFilePath + CUSTOM_FORMAT_DATA_FILE_NAME);
                saxParser.parse(new InputSource(in), formatLayoutListReader);
            }
            catch (SAXException saxEx) {
                // The first match wins, from the custom file if one is configured, otherwise from
                // the seed file. This lookup does not use a cache.
                if (saxEx.getException() instanceof FoundException) {
                    return formatLayoutListReader.getStyle();
                }
            }
            catch (Exception ex) {
                throw new DAOException(rs.getString("FILE_READ_ERR") + ex.getMessage());
            }
        }

        try {
            ClassLoader loader = getClass().getClassLoader();
            
            in = loader.getResourceAsStream(FMT_LAYOUT_LIST_SEED_FILE_NAME);
            saxParser.parse(new InputSource(in), formatLayoutListReader);
        }
        catch (SAXException saxEx) {
            // Without a match, null is returned rather than an exception.
            if (saxEx.getException() instanceof FoundException) {
                style = formatLayoutListReader.getStyle();
            }
            else {
                throw new DAOException(rs.getString("FILE_PARSE_ERR") + saxEx.getMessage());
            }
        }
        catch (Exception ex) {
            throw new DAOException(rs.getString("FILE_READ_ERR") + ex.getMessage());
        }

        return style;
    }


    /**
     * Gets the style format code.
     *
     * @param style Formatting style.
     * @param region Context whose locale and country select the formats.
     * @return A String, the style format code.
     * @exception DAOException If there is any problem querying or retrieving
     * data from the seed data file.
     */
    public String getStyleFormatCode(String style, iContext region)
        throws DAOException
    {
        // Use the context's country, or the default region of its language
        // when no country is set.
        String cnty = region.getISOCountry();
        // A blank country is treated like a missing one. The language's default region stands in,
        // so the lookup still has a territory to match.
        if (cnty == null || "".equals(cnty.trim())) {
            cnty = iso639.getDefaultRegion(region.getISOLanguage());
        }
        // The context's RFC 3066 tag is passed as the reference language, so the cache key and the
        // seed matching use the full tag.
        return getStyleFormatCode(style, region.getRfc3066(),
                                  cnty);
    }


    @Override
    public String getStyleFormatCode(String style, String refLang, String refTerr)
        throws DAOException
    {
        String styleFormatCode = null;

        if(style == null) {
            throw new DAOException(rs.getString("MISS_VALUE_STYLE_CODE_ERR"));
        }


        // A missing language or territory becomes "-". This keeps the cache key well formed and
        // means the first helper call searches for the literal "-" rather than a wildcard.
        String rfc3066 = (refLang != null) ? refLang : "-";
        String territory = (refTerr != null) ? refTerr : "-";
        // Example: style "short", refLang "en-US", refTerr null gives the key "short-en-US--".
        // Distinct argument combinations only collide if their joined text happens to match.
        String key = style + "-" + rfc3066 + "-" + territory;

        // Look up the cache memory to see whether there is data.
        styleFormatCode = (String) _formatCodeTable.get(key);
        if (styleFormatCode != null) {
            return styleFormatCode;
        }

        // This is the most specific lookup. The null arguments in the following calls widen the
        // match one dimension at a time.
        styleFormatCode = getStyleFormatCodeHelper(style, rfc3066, territory);

        // If we can't find the exact match, then try to find a compatible
        // locale by leaving out the language, the territory, or both.
        if (styleFormatCode == null) {
            // The territory-only match is tried before the language-only match, so a territory
            // match outranks a language match.
            styleFormatCode = getStyleFormatCodeHelper(style, null, territory);
        }
        if (styleFormatCode == null) {
            styleFormatCode = getStyleFormatCodeHelper(style, rfc3066, null);
        }
        if (styleFormatCode == null) {
            // This last attempt matches on style alone. If even this fails, the style itself is
            // unknown.
            styleFormatCode = getStyleFormatCodeHelper(style, null, null);
        }
        if (styleFormatCode == null) {
            throw new DAOException(rs.getString("INVALID_STYLE_CODE_ERR") + style);
        }

        // Store the retrieved data to cache memory
        _formatCodeTable.put(key, styleFormatCode);

        return styleFormatCode;
    }


    /**
     * Gets all the known Entity Attributes for a given layout
     *
     * @param styleFormatCode the layout code for the entity format
     * @return A vector of the style entity attributes, or <CODE>null</CODE>
     * if none are found.
     * 
     * @exception DAOException If there is any problem querying or retrieving
     * data from the seed data file.
     */
    @Override
    public Vector getStyleEntityAttributes(String styleFormatCode)
        throws DAOException
    {
        EntityAttributeMapReader entityAtributeMapReader = null;
        Vector formatVariations = null;
        InputStream in = null;

        if(styleFormatCode == null) {
            throw new DAOException(rs.getString("INVALID_STYLE_ENTITY_CODE_ERR"));
        }

        // Look up the cache memory to see whether there is data.
        formatVariations = (Vector) _layoutAttributeTable.get(styleFormatCode);
        SAXParser saxParser = getSAXParser();

        if (formatVariations != null) {
            return formatVariations;
        }

        entityAtributeMapReader = new EntityAttributeMapReader(styleFormatCode);

        // Look for user customized seed file.
        if (_customFilePath != null) {
            try {
                ClassLoader loader = getClass().getClassLoader();
            
                in = loader.getResourceAsStream(_customFilePath + CUSTOM_FORMAT_DATA_FILE_NAME);
                saxParser.parse(new InputSource(in), entityAtributeMapReader);
            }
            catch (SAXException saxEx) {
                // The attributes found in the custom file are cached and returned, so the seed
                // file's entry for the same code is never read.
                if (saxEx.getException() instanceof FoundException) {
                    formatVariations = entityAtributeMapReader.getStyleEntityAttributes();
                    _layoutAttributeTable.put(styleFormatCode, formatVariations);

                    return formatVariations;
                }
            }
            catch (Exception ex) {
                throw new DAOException(rs.getString("FILE_READ_ERR") + ex.getMessage());
            }
        }

        try {
            ClassLoader loader = getClass().getClassLoader();
            
            in = loader.getResourceAsStream(ENT_ATTR_MAP_FILE_NAME);
            saxParser.parse(new InputSource(in), entityAtributeMapReader);
        }
        catch (SAXException saxEx) {
            // If no match is signalled, null is returned and nothing is cached, matching the
            // documented "null if none are found".
            if (saxEx.getException() instanceof FoundException) {
                formatVariations = entityAtributeMapReader.getStyleEntityAttributes();
                _layoutAttributeTable.put(styleFormatCode, formatVariations);
            }
            else {
                throw new DAOException(rs.getString("FILE_PARSE_ERR") + saxEx.getMessage());
            }
        }
        catch (Exception ex) {
            throw new DAOException(rs.getString("FILE_READ_ERR") + ex.getMessage());
        }

        return formatVariations;
    }

    /**
     * Get the name of a country by its territory code.
     *
     * @param territoryCode the territory code
     * @param rfc3066 the locale in which the name should be displayed
     * @return the name of corresponding territory
     * @exception DAOException If there is any problem querying or retrieving
     * data from the seed data file.
     */
    @Override
    public String getTerritoryName(String territoryCode, String rfc3066)
        throws DAOException
    {
        // check if any input is null
        if (rfc3066 == null) {
            // With no display locale given, the code itself is returned unchanged instead of a
            // localized name.
            return territoryCode;
        }

        // A name in the user's custom data file comes first.
        String key = territoryCode + "-" + rfc3066;
        if (_territoryNameTable.containsKey(key)) {
            return (String) _territoryNameTable.get(key);
        }
        if (_customFilePath != null) {
            CustomTerritoryNameListReader reader = new CustomTerritoryNameListReader(territoryCode, rfc3066);
            try {
                InputStream in = getClass().getClassLoader().getResourceAsStream(_customFilePath +
                                                     CUSTOM_FORMAT_DATA_FILE_NAME);
                getSAXParser().parse(new InputSource(in), reader);
            }
            catch (SAXException saxEx) {
                if (saxEx.getException() instanceof FoundException) {
                    _territoryNameTable.put(key, reader.getFoundTerritoryName());
                    return reader.getFoundTerritoryName();
                }
            }
            catch (Exception ex) {
                throw new DAOException(rs.getString("FILE_READ_ERR") + ex.getMessage());
            }
        }

        // get display locale
        java.util.Locale languageFilter = null;
        // The tag is split on "-". For example, "en-US" gives two tokens and becomes Locale("en",
        // "US"), while "de" gives one.
        StringTokenizer st = new StringTokenizer(rfc3066, "-");
        switch (st.countTokens()) {
        case 3:
            languageFilter = new Locale(st.nextToken(), st.nextToken(), st.nextToken());
            break;
        case 2:
            languageFilter = new Locale(st.nextToken(), st.nextToken());
            break;
        case 1:
            languageFilter = new Locale(st.nextToken());
            break;
        default:
            // Tags with zero tokens or more than three are not mapped piecewise; the JVM default
            // locale is used for display instead.
            languageFilter = Locale.getDefault();
            break;
        }

        // get the territory name in the display locale
        return iso3166.getDisplayName(territoryCode, languageFilter);
    }


    /**
     * Clean all class variables
     */
    public static void clean()
    {
        // The caches are replaced rather than cleared. This affects every instance, because the
        // tables are class-level, and the next lookups re-read the XML files.
        _defaultSettingTable = new Hashtable();
        _formatCodeTable = new Hashtable();
        _formatLayoutTable = new Hashtable();
        _layoutAttributeTable = new Hashtable();
        _territoryNameTable = new Hashtable();
    }
    


    /**
     * Retrieve a SAXParser object 
     */
    private SAXParser getSAXParser ()
	throws DAOException
    {
        // One parser is created lazily per instance and reused for every parse, including the
        // custom and seed parses within a single call.
        if (m_saxParser != null) {
            return m_saxParser;
        }
        
        try {
            m_saxParser = saxParserFactory.newSAXParser();
        }
        catch (ParserConfigurationException parserConfigEx) {
            // Both factory failures are turned into DAOException, so callers only ever see that
            // one checked type.
            throw new DAOException(rs.getString("PARSER_CONFIG_ERR") + parserConfigEx.getMessage());
        }
        catch (SAXException saxEx) {
            throw new DAOException(rs.getString("SAX_ERR") + saxEx.getMessage());
        }

        return m_saxParser;
    }

}
