package com.wm.g11n.util.data;

import java.util.Vector;

/**
 * Extension subtags: a singleton followed by one or more values.
 */
@SuppressWarnings("serial")
public class SubtagExtension extends Subtag{
	protected String m_previousExtension;
	protected String m_singleton;
	protected Vector<String> m_Values;
	protected String m_Remaining;
	/**
	 * "60" sorts extensions after grandfathered ("05") and extlang ("20") subtags.
	 */
	protected final String kOrder = "60";
	
	public SubtagExtension(String previousExtension){
		// Holds the singletons already used in this tag, e.g. "a" and then "ab", and is used for
		// the duplicate check.
		m_previousExtension = "";
		m_Values = new Vector<String>();
		m_Order = kOrder;
		if(previousExtension != null)
			m_previousExtension = previousExtension;
	}
	
	
	public  SubtagParseResult parse(String value){
		SubtagParseResult result = new SubtagParseResult();
		// Cleared first so that a reused object does not keep values from an earlier parse.
		m_Values.clear();
		if(value == null ){
			result.setValueFound(false);
			return result;
		}
			
		m_singleton =  getNextElement(value,ALPHA, 1, 1);
		// The singleton must be one letter, so a digit singleton is not taken here. "x" starts
		// private use, so the unchanged input is handed to SubtagPrivateUse.
		if(m_singleton==null || m_singleton.equalsIgnoreCase("x")){
			result.setValueFound(false);
			result.setRemaining(value);
			result.setNextSubtag(new SubtagPrivateUse());
			return result;
		}
		m_Remaining = getRemaining(value);
		StringBuffer sb = new StringBuffer();
		// Values are 2 to 8 alphanumerics. The loop stops at the first element that does not fit,
		// e.g. "a-foo-bar-b-baz" gives foo and bar with "b-baz" remaining.
		String s = getNextElement(m_Remaining,DIGIT+ALPHA, 2, 8);
		while(s != null){
			m_Remaining = getRemaining(m_Remaining);
			if(sb.length()>0)
				sb.append("-");
			sb.append(s);
			m_Values.add(s);
			s = getNextElement(m_Remaining,DIGIT+ALPHA, 2, 8);
		}
		
		// A singleton with no value is not an extension; the whole input goes to private use.
		if(sb.length()==0){
			result.setValueFound(false);
			result.setRemaining(value);
			result.setNextSubtag(new SubtagPrivateUse());
			return result;
		}
		m_Value = m_singleton + "-" + sb.toString();

		// A repeated singleton still consumes its values and m_Value is already set, but it is
		// reported as not found. The next parser keeps the unchanged history.
		if(m_previousExtension.indexOf(m_singleton.toLowerCase())!=-1){
			m_ErrorMessageID = "extension.duplicate";
			result.setValueFound(false);
			result.setRemaining(m_Remaining);
			result.setNextSubtag(new SubtagExtension(this.m_previousExtension));
			return result;
		}
		
		result.setRemaining(m_Remaining);
		result.setValueFound(true);
		// The next extension parser receives the history extended by this singleton.
		result.setNextSubtag(new SubtagExtension(m_previousExtension+m_singleton));			
		return result;
	}
	
	public String getCanonicalValue(){
		return m_Value;
	}
	
	public boolean isValid(String test){
		return true;
	}
	
	/**
	 * Test, if a specified string is a valid extension subtag without the
	 * prefixed extension singleton.
	 * @param singleton extension singleton; invalid if it was already used.
	 * @param test extension without the prefixed singleton.
	 * @return true, if valid, otherwise false.
	 */
	public boolean isValueValid(char singleton, String test) {
		// The duplicate check comes first, and it is case-sensitive on the char.
		if(m_previousExtension.indexOf(singleton)!=-1)
		{	
			m_ErrorMessageID = "extension.duplicate";
			return false;
		}
		if(test == null || test.length() < 2)
		{	
			m_ErrorMessageID = "extension.tooshort";
			return false;
		}
		if(test.length() > 8)
		{	
			m_ErrorMessageID = "extension.toolong";
			return false;
		}
		// The length is already within 2 to 8 here, so only illegal characters can fail; 3 means
		// ALPHA|DIGIT.
		if(!checkAlphaNum(test,3,2,8))
		{	
			m_ErrorMessageID = "extension.illegalcharacters";
			return false;
		}
		return true;
	}
	
	public boolean isWellFormed(String value){
		return true;
	}
	
	/**
	 * Test, if a string is a valid extension subtag without the
	 * prefixed extension singleton.
	 * @param singleton will be ignored by this method.
	 * @param test extension without the prefixed singleton.
	 * @return true, if well-formed, otherwise false.
	 */
	public boolean isValueWellFormed(char singleton, String test) {
		
		if(test == null || test.length() < 2)
		{	
			m_ErrorMessageID = "extension.tooshort";
			return false;
		}
		if(test.length() > 8)
		{	
			m_ErrorMessageID = "extension.toolong";
			return false;
		}
		if(!checkAlphaNum(test,3,2,8))
		{	
			m_ErrorMessageID = "extension.illegalcharacters";
			return false;
		}
		return true;
	}
	
}
