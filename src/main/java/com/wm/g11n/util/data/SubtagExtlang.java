/*
 * Parses and checks extlang subtags. parse takes a leading three-letter element and, on success,
 * chains to another SubtagExtlang so that repeated extlangs are consumed. Otherwise it passes the
 * unchanged input to a SubtagScript. isWellFormed checks only length and letters. isValid accepts
 * only an empty value, so any non-empty extlang fails validation as not registered.
 */
package com.wm.g11n.util.data;

/**
 * Extlang subtags
 */
@SuppressWarnings("serial")
public class SubtagExtlang extends Subtag{

	public SubtagExtlang(){
		m_Order = "20";
	}

	public  SubtagParseResult parse(String value){
		SubtagParseResult result = new SubtagParseResult();
		if(value == null){
			result.setValueFound(false);
			return result;
		}
		// "abc-Latn" yields "abc"; "abcd-x" yields null because the whole element before the
		// separator must have exactly three letters.
		String lang = getNextElement(value,ALPHA, 3, 3);
		if(lang != null){
			m_Value = lang;
			result.setValueFound(true);
			result.setRemaining(getRemaining(value));
			result.setNextSubtag(new SubtagExtlang());	
		}
		else{
			result.setValueFound(false);
			result.setRemaining(value);
			result.setNextSubtag(new SubtagScript());
		}
		return result;
	}
	
	public String getCanonicalValue(){
		return m_Value;
	}
	
	/**
	 * An empty or null value counts as well-formed and clears the error ID, because the extlang is
	 * optional.
	 */
	public boolean isWellFormed(String test) {
          if(test == null || test.length() == 0)
          {
        	m_ErrorMessageID = null;  
            return true;
          }
          if(test.length() > 3)
          {  
         	m_ErrorMessageID = "extlang.toolong";
            return false;
          }
          if(test.length() < 3)
		  {
			m_ErrorMessageID = "extlang.tooshort";
			return false;
		  }
          if(!checkAlphaNum(test,ALPHA, 3, 3))
		  {    
			m_ErrorMessageID = "extlang.illegalcharacters";
			return false;
	 	  }
		  m_ErrorMessageID = null;
		  return true;
      }
	
      public boolean isValid(String s){         
          if(s == null || s.length() ==0)
          {
        	  m_ErrorMessageID = null;
              return true;
          }
          else
          {  
        	  m_ErrorMessageID = "extlang.notregistered";
              return false;
          }
      }	
}
