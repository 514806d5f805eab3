/*
 * Serves as the first link of the parse chain, since getFirstSubtag returns this class. parse
 * accepts the entire input only when IanaLanguageRegistryUtils recognises it as grandfathered, and
 * then ends the chain with nothing remaining. Otherwise it passes the whole input unchanged to a
 * SubtagLang. isWellFormed and isValid both rely on that lookup.
 */
package com.wm.g11n.util.data;

/**
 * Grandfathered Tags
 */

@SuppressWarnings("serial")
public class SubtagGrandfathered extends Subtag {
	public SubtagGrandfathered(){
		m_Order = "05";
	}

	public  SubtagParseResult parse(String value){
		SubtagParseResult result = new SubtagParseResult();
		if(value == null ){
			result.setValueFound(false);
			return result;
		}
		if(isValid(value)){
			m_Value = value;
			result.setValueFound(true);
			result.setRemaining("");
			result.setNextSubtag(null);
		}
		else{
			result.setValueFound(false);
			result.setRemaining(value);
			result.setNextSubtag(new SubtagLang());			
		}
		return result;
	}

	public String getCanonicalValue(){
		return m_Value;
	}
	
	public boolean isValid(String test){
		if(IanaLanguageRegistryUtils.checkGrandfathered(test)){
			m_ErrorMessageID = null;  
			return true;
		}else{
			m_ErrorMessageID = "grandfathered.notregistered";
			return false;
		}
	}
	
	public boolean isWellFormed(String test){
		return isValid(test);
	}
	
}
