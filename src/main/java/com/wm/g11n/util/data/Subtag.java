package com.wm.g11n.util.data;

import java.io.Serializable;

/**
 * The <code>Subtag</code> is an abstract class, which is the root of the subtag 
 * hierarchy for the purpose of parsing and validating RFC-4646 locale IDs.
 */
@SuppressWarnings("serial")
public abstract class Subtag implements Serializable{
	protected String m_Value; //!< contains the actual code extracted from the locale-ID
	protected String m_Order; //!< contains the storage position for canonicalizing
	protected String m_ErrorMessageID; //!< contains the message-ID which identifies the error message
	protected String m_ErrorMessageBundle; //!< name of the resource bundle file containing the error messages
	protected boolean m_NeedSeperator; //!< defines, if a '-' is needed before the subtag-value  
	
	protected static final String kSeparator = "-"; //!< seperator for the subtag-value
	/**
	 * ALPHA and DIGIT are bit flags; ALPHA|DIGIT (3) allows both kinds of character, as used for
	 * extension values.
	 */
	protected static final int ALPHA = 1; //!< can be combined with DIGIT* in checkAlphaNum()
	protected static final int DIGIT = 2; //!< can be combined with ALPHA* in checkAlphaNum()
	
	
	/**
	* Constructs a subtag object with an empty value and the default error message bundle.
	*/
	public Subtag(){
		// m_Order is left null here. Every subclass must set it, because the comparator calls
		// getOrder() without a null check.
		this.m_Value = "";
		this.m_ErrorMessageBundle = "com.wm.g11n.ressources.SubtagErrorMessages";
		this.m_NeedSeperator = true;
		this.m_ErrorMessageID = null;
	}
		
		
	/**
	 * Parses the locale-ID for subtags of the specified type and creates subtag objects accordingly.
	 * @param value locale-ID, which is to be parsed.
	 * @return SubtagParseResult with:<br>
	 *         -- foundSubtag == true (false), if a subtag could (could not) be parsed<br>
	 *         -- nextSubtag contains the next (previous) subtag in the parser-chain<br>
	 *         -- remaining contains the remaining (non parsed) part of the locale-ID
	 */
	public abstract SubtagParseResult parse(String value);
	
	/**
	 *complete canonicalization
	 * 
	 * @return canonicalized string
	 */
	public abstract String getCanonicalValue();
	
	
	/**
	 * Determines, whether the locale-ID subtag is not NULL (not empty).
	 * @return true, if the subtag is not NULL and not empty (otherwise false).
	 */
	public boolean hasValue(){
		return (m_Value != null) && (m_Value.length() > 0);
	}

	/**
	 * Returns the message-ID for the error-message if the subtag could not be validated successfully. 
	 * @return message-ID as a string.
	 */
	public String getReason(){
		return m_ErrorMessageID;
	}

	
	/**
	 * Sets the subtag-object to the specified subtag string, if a valid subtag is available.
	 * @param value locale-ID subtag contained in a string; must be a valid subtag. 
	 * @return true, if the subtag has been set successfully (otherwise false).
	 */
	public boolean setValue(String value){
		if (isValid(value)) {
			m_Value = value;
			return true;
		}
		return false;
	}
    
	/**
	 * Returns the case-sensitive locale-ID subtag as a string.
	 * @return case-sensitive locale-ID subtag as a string.
	 */
	public String getValue(){
		return (m_Value != null) && (m_Value.length() > 0)? m_Value : ""; 
	}

	
	/**
	 * Prefixes "-" only when asked and when this subtag needs it, e.g. "Latn" becomes "-Latn". An
	 * empty value gives "" with no separator.
	 */
	public String getValue(boolean addSeparator){
		return (m_Value != null) && (m_Value.length() > 0)? 
				(addSeparator && m_NeedSeperator ? kSeparator:"")+m_Value : ""; 
	}
	
	/**
	 * Returns the canonical locale-ID subtag as a string.
	 * @return canonical locale-ID subtag as a string.
	 */
	public String getCanonicalValue(boolean addSeparator){
		// The subclass getCanonicalValue() is called only for a non-empty value; an empty subtag
		// yields "" without it.
		return (m_Value != null) && (m_Value.length() > 0)? 
				(addSeparator && m_NeedSeperator ? kSeparator:"")+getCanonicalValue() :""; 
	}
	
	
	/**
	 * Returns a subtag that is of type grandfathered. This can be used 
	 * to initiale the parser-chain.
	 * @return a subtag that is of type grandfathered
	 */
	public static Subtag getFirstSubtag(){
		// The chain starts with the grandfathered check so that a whole registered tag is matched
		// before it is split into language, extlang and the rest.
		return new SubtagGrandfathered();
	}
		
	
	/**
	 * Determines, if a locale-ID subtag string value is valid for the subtag type.
	 * In case of an error, the reason can be read with <code>getReason()</code>.
	 * @param value locale-ID subtag contained in a string.
	 * @return true, if the subtag is valid, otherwise false.
	 * @see #getReason()
	 */
	public abstract boolean isValid(String value);
	
	/**
	 * Determines, if a locale-ID subtag string value is well-formed.
	 * @param value locale-ID subtag contained in a string.
	 * @return true, if the subtag is well-formed, otherwise false.
	 */
	public abstract boolean isWellFormed(String value);
	
	
	/**
	 * Determines if the current value of this subtag is valid.
	 * @return true, if the subtag is valid, otherwise false.
	 */
	public boolean isValid(){return isValid(m_Value);};
	
	
	public boolean isWellFormed(){return isWellFormed(m_Value);};
	
	
	/**
 	 * Returns the complete locale-ID subtag as a string.
 	 * @return complete locale-ID subtag.
	 */
	public String toString(){
		return m_Value;
	}
	
	
	/**
	 * Extracts the next element (subtag) up to the next subtag-segmenter. 
	 * @param value locale-ID subtag element contained in a string.
	 * @param type type of the allowed characters: 1 (only alpha), 2(only digits), 3(alpha and digits)
	 * @param minLen minimum length of the subtag to be extracted
	 * @param maxLen maximum length of the subtag to be extracted
	 * @return the extracted element, or null if no matching element could be extracted
	 */
	protected String getNextElement(String value, int type, int minLen, int maxLen)
	{
		// A null remainder means the tag ended. That counts as an empty element only when the
		// element is optional (minLen <= 0).
		if(value == null)
			return minLen <= 0 ? "" : null;
		// This is only a quick reject on the whole remainder; the element's own length is checked
		// in checkAlphaNum.
		if(value.length() < minLen)
			return null;
		
		String element = value;
		// Only the first separator counts, e.g. "en-US-x" gives "en". A leading "-" gives an empty
		// element, which fails whenever minLen > 0.
		int index = value.indexOf(kSeparator);
		if(index != -1)
			element = value.substring(0,index);
		
		if(checkAlphaNum(element,type,minLen,maxLen))
			return element;
		else
			return null;
	}
	
	
	/**
	 * Returns the part of the value following the first subtag-segmenter. 
	 * @param value locale-ID subtag elements contained in a string.
	 * @return the remaining part, or null if there is no segmenter or nothing follows it.
	 */
	protected String getRemaining(String value)
	{
		// A trailing separator yields null, not "", e.g. "en-" gives null and "en-US-x" gives
		// "US-x", so callers treat both cases as end of input.
		if(value == null || value.indexOf(kSeparator) == -1 || value.indexOf(kSeparator) == value.length()-1)
			return null;
		
		return value.substring(value.indexOf(kSeparator)+1);
	}
	
	
	/**
	 * Just tests, if the locale-ID subtag was parsed with the same upper- and lower-cases
	 * as are returned by the ...->getCanonicalXY() functions.
	 * @return true, if the subtag is in canonical form, otherwise false, 
	 */
	public boolean isCanonical()
	{
		return m_Value.equals(getCanonicalValue());
	}
	
	/**
	 * Tests, if the locale-ID subtag length lies between minLen and maxLen and
	 * the subtag only contains characters of the given type. 
	 * @return true if the subtag complies to the specified syntax constraints, otherwise false.
	 */
	protected boolean checkAlphaNum(String value, int type, int minLen, int maxLen){
		// Both bounds are inclusive.
		if(!(minLen <= value.length() && value.length() <= maxLen))
			return false;
		
		for(int i=0; i< value.length(); i++) {
			char ch = value.charAt(i);
			boolean isAlpha = ('a'<=ch && ch<='z') || ('A'<=ch && ch<='Z');
			boolean isDigit = '0'<=ch && ch<='9';
			// With a type of 0 every character fails, so only an empty value within the length
			// bounds passes.
			if(!(((type & ALPHA) == ALPHA && isAlpha) || ((type & DIGIT) == DIGIT && isDigit)))
				return false;
		}
		return true;
	}
	
	/**
	 * Returns the order the subtag has in the canonalized string.
	 * @return String
	 */
	public String getOrder(){
		return m_Order;
	}
	
	/**
	 * Returns the full name of the resource bundle, which contains the error messages for the subtag.
	 * The standard value is: com.wm.g11n.ressources.SubtagErrorMessages
	 * @return full name of the resource bundle file
	 */
	public String getBundleName(){
		return m_ErrorMessageBundle;
	}
	
	/**
	 * Sets the name "of the file". The old file name remains valid, if name is NULL or empty.
	 * @param name full class name of the error message file, e.g. "full.class.file"
	 */
	public void setBundleName(String name){
		// A null or empty name keeps the previous bundle name.
		if(name != null && name.length() > 0)
			m_ErrorMessageBundle = name;
	}
	
	
}
