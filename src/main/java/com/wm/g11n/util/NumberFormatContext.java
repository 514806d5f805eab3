/*
 * Holds the number, currency and percent patterns and the DecimalFormatSymbols that
 * NumberFormatUtil builds a DecimalFormat from. getNumberFormatContext creates an instance and
 * calls setLocale, which loads the symbols and all three patterns from the locale bundle or,
 * failing that, from the JDK. Later setters edit patterns or symbols in place. Each pattern may
 * carry a negative subpattern after the locale's pattern separator, which setPositivePattern and
 * setNegativePattern split and rejoin through parsePattern. generateCacheKey flattens the state
 * into one string.
 */
package com.wm.g11n.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NumberFormatContext {

    private static final String NUMBER_PATTERNS           = "NumberPatterns";    
    private static final String FORMAT_ELEMENTS           = "com.wm.g11n.resources.LocaleElementsNXL";

    private Locale              m_locale                  = null;
    private String              m_pattern                 = null;
    private String              m_currencypattern         = null;
    private String              m_percentpattern          = null;
    private DecimalFormatSymbols m_decimalSymbols         = null;
    /**
     * Starts as a semicolon and is replaced from the symbols each time setDecimalFormatSymbols
     * runs, so pattern splitting follows the locale's separator.
     */
    private String              m_pattern_separator       = ";";

    // use these pattern type constants when setting/getting 
    // the various number format patterns
    public static final int NUMBERSTYLE     = 0; 
    public static final int CURRENCYSTYLE   = 1;
    public static final int PERCENTSTYLE    = 2;
    /**
     * INTEGERSTYLE has no stored pattern: setPattern ignores it, and getPattern returns the number
     * pattern for it.
     */
    public static final int INTEGERSTYLE    = 4; 


    //
    // instances are created via getNumberFormatContext(Locale)
    // 
    NumberFormatContext() {
    }


    /**
     * setLocale runs before the context is returned, so the symbols and all three patterns are
     * loaded before any getter or setter is used.
     */
    public static NumberFormatContext getNumberFormatContext(Locale loc)  {
       NumberFormatContext context =  new NumberFormatContext();
       context.setLocale(loc);
       return context;
    }


    /**
     * Depends on the bundle's NumberPatterns array having at least three entries, for number,
     * currency and percent in that order; a shorter array throws. A locale without NumberPatterns
     * takes the JDK's patterns, as DateFormatContext does.
     */
    private void loadLocaleData(Locale loc) {

       ResourceBundle rb = wmResourceBundleLoader.getBundle(FORMAT_ELEMENTS,loc);


       // The symbols must be set first, because setPatternSeparator reads them.
       setDecimalFormatSymbols( new DecimalFormatSymbols(loc));
   
       // this is to change the semicolon to the special pattern seperator for the locale
       setPatternSeparator();

       // read the locale from the NXL and populate the format and symbols, use the
       // user editable pattern from the NXL
       try {
           String[] nums = rb.getStringArray(NUMBER_PATTERNS);
           setPattern(NUMBERSTYLE,nums[0]);
           setPattern(CURRENCYSTYLE,nums[1]);
           setPattern(PERCENTSTYLE,nums[2]);
       } catch (MissingResourceException e) {
           // The casts assume that the JDK's NumberFormat factories return DecimalFormat for this
           // locale.
           setPattern(NUMBERSTYLE,((DecimalFormat) NumberFormat.getNumberInstance(loc)).toPattern());
           setPattern(CURRENCYSTYLE,((DecimalFormat) NumberFormat.getCurrencyInstance(loc)).toPattern());
           setPattern(PERCENTSTYLE,((DecimalFormat) NumberFormat.getPercentInstance(loc)).toPattern());
       }
    }


    public void setLocale(Locale loc) {
	m_locale = loc;
        loadLocaleData(loc);
    }


    public Locale getLocale() {
        return(m_locale);
    }



    public void setPattern(int pattern, String format) {
	switch(pattern) {
    	case NUMBERSTYLE:		m_pattern = format; 
    			    		break;
    	case CURRENCYSTYLE:		m_currencypattern = format; 
    			    		break;
    	case PERCENTSTYLE:		m_percentpattern = format; 
    			    		break;
            default:
                    break;
	}
    }


    public String getPattern(int pattern) {
        String p = null;
	switch(pattern) {
    	case NUMBERSTYLE:		p = m_pattern;
    			    		break;
    	case CURRENCYSTYLE:		p = m_currencypattern;
    			    		break;
    	case PERCENTSTYLE:		p = m_percentpattern; 
    			    		break;
    	case INTEGERSTYLE:		p = m_pattern;
    			    		break;
            default:
                    break;
	}
        return(p);
    }


    /**
     * Replaces only the part before the separator. For example, "#,##0;(#,##0)" with "0.0" becomes
     * "0.0;(#,##0)". A pattern with no negative part, or no pattern at all, is simply replaced by
     * posPattern.
     */
    public void setPositivePattern(int pattern, String posPattern) {
	if ((posPattern == null) || (posPattern.length() <= 0)) {
            return;
        }

        String tmp = getPattern(pattern);
        String[] patterns = parsePattern(tmp);
        StringBuffer sb = new StringBuffer();
	if (patterns == null || patterns.length <= 1) {
    		sb.append(posPattern);
	} else if (patterns.length == 2) {
    		sb.append(posPattern);
                sb.append(getPatternSeparator());
    		sb.append(patterns[1]);
	}
	setPattern(pattern,sb.toString());
    }


    /**
     * Keeps the positive part and replaces or adds the negative one: "#,##0" with "-#,##0" becomes
     * "#,##0;-#,##0". If no pattern is stored yet, nothing changes.
     */
    public void setNegativePattern(int pattern, String negPattern) {
	if ((negPattern == null) || (negPattern.length() <= 0)) {
            return;
        }

        String tmp = getPattern(pattern);
        String[] patterns = parsePattern(tmp);
        StringBuffer sb = new StringBuffer();
	if (patterns == null || patterns.length <= 0) {
            return;
        }
	if (patterns.length >= 1) {
                sb.append(patterns[0]);
                sb.append(getPatternSeparator());
                sb.append(negPattern);
	}
	setPattern(pattern, sb.toString());
    }


    public void setDecimalFormatSymbols(DecimalFormatSymbols symbols) {
        m_decimalSymbols = symbols;
        setPatternSeparator();
    }


    public DecimalFormatSymbols getDecimalFormatSymbols() {
        return(m_decimalSymbols);
    }

    /**
     * This and the other symbol accessors below need m_decimalSymbols, which only setLocale or
     * setDecimalFormatSymbols sets. On a context made with the bare constructor they throw
     * NullPointerException.
     */
    public void setCurrency(Currency currency) {
	m_decimalSymbols.setCurrency(currency);
    }


    public Currency getCurrency() {
        return (m_decimalSymbols.getCurrency());
    }


    public void setCurrencyCode(String currencycode) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // code.
        Currency currency = Currency.getInstance(currencycode);
	m_decimalSymbols.setCurrency(currency);
    }


    public String getCurrencyCode() {
        return (m_decimalSymbols.getCurrency().getCurrencyCode());
    }


    public void setGroupingSeparator(char sep) {
        m_decimalSymbols.setGroupingSeparator(sep);
    }


    public char getGroupingSeparator() {
        return (m_decimalSymbols.getGroupingSeparator());
    }


    public void setDecimalSeparator(char sep) {
        m_decimalSymbols.setDecimalSeparator(sep);
    }


    public char getDecimalSeparator() {
        return(m_decimalSymbols.getDecimalSeparator()); 
    }


    public void setMinusSign(char sep) {
        m_decimalSymbols.setMinusSign(sep);
    }


    public char getMinusSign() {
        return(m_decimalSymbols.getMinusSign());
    }


    private void setPatternSeparator() {
      m_pattern_separator = new StringBuffer().append(m_decimalSymbols.getPatternSeparator()).toString();
      // just in case, the default is the semicolon
      if (m_pattern_separator == null) {
        m_pattern_separator = ";";
      }
    }


    private String getPatternSeparator() {
        return(m_pattern_separator);
    }


    /**
     * Returns null for a null or empty pattern, one element when there is no split, and otherwise
     * the positive and negative parts.
     */
    private String[] parsePattern(String pattern) {
        String[] patterns = {null, null};
	if ((pattern == null) || (pattern.length() <= 0)) {
            return null;
        }
        int index = pattern.indexOf(getPatternSeparator());
	// Only a separator after position 0 splits the pattern; a pattern that starts with the
	// separator is kept whole. substring(index+1) skips exactly one character, which matches the
	// separator, since it is built from a single char.
	if (index > 0) {
            patterns[0] = pattern.substring(0,index);
            patterns[1] = pattern.substring(index+1);
	} else {
		patterns = new String[1];
		patterns[0] = pattern;
	}
	return(patterns);
    }

    /**
     * Assemble a unique cache key for caching or retrieving a number
     * format object.  Takes consideration of all necessary pattern and
     * fields necessary to make a unique key.
     *
     * @return String representing cache key
     */
    public String generateCacheKey()
    {
    	// Joins the locale, the three patterns, the grouping, decimal and minus characters and the
    	// currency code with colons. For example: locale:number:currency:percent:,:.:-:USD.
    	// toString is called on each pattern, so a null pattern throws NullPointerException.
    	StringBuffer key = new StringBuffer();
    	String sep = ":";
    	
        key.append(m_locale.toString());	key.append(sep);
        key.append(m_pattern.toString());	key.append(sep);
        key.append(m_currencypattern.toString());	key.append(sep);
        key.append(m_percentpattern.toString());	key.append(sep);
        key.append(m_decimalSymbols.getGroupingSeparator());	key.append(sep);
        key.append(m_decimalSymbols.getDecimalSeparator());	key.append(sep);
        key.append(m_decimalSymbols.getMinusSign());	key.append(sep);	
        key.append(m_decimalSymbols.getCurrency().getCurrencyCode());

        return(key.toString());
    }
}
