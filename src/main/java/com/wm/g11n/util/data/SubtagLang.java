/*
 * Parses and checks the primary language subtag, the first link in a chain where each parse call
 * returns the subtag object that should try the remaining text next. A match hands on to
 * SubtagExtlang, a miss hands the unchanged input to SubtagPrivateUse, and a null input ends the
 * chain. The matched text is kept in m_Value, while its ISO 639 canonical form is computed lazily
 * and cached until the next successful parse.
 */
package com.wm.g11n.util.data;

import com.wm.g11n.util.iso639;

public class SubtagLang extends Subtag {
	
	/**
	 * Cache for getCanonicalValue; null means not yet computed, and each match in parse resets it.
	 */
	protected String m_CanonicalValue;

	public SubtagLang() {
		m_Order = "10";
		m_NeedSeperator = false;
		m_CanonicalValue = null;
	}
	
	public SubtagParseResult parse(String input) {
		SubtagParseResult result = new SubtagParseResult();
		// test for null
		if (input == null) {
			result.setValueFound(false);
			result.setNextSubtag(null);
			return result;
		}
		// do normal parsing: accept a 2,3 char alphanum
		String value = getNextElement(input, 1, 2, 3);
		// if there is a match
		if (value != null) {
			m_Value = value;
			m_CanonicalValue = null;
			result.setValueFound(true);
			result.setRemaining(getRemaining(input));
			result.setNextSubtag(new SubtagExtlang());
		} else {
			// a) accept a 4-8 character subtag
			value = getNextElement(input, 1, 4, 8);
			if (value != null) {
				m_Value = value;
				m_CanonicalValue = null;
				result.setValueFound(true);
				result.setRemaining(getRemaining(input));
				result.setNextSubtag(new SubtagExtlang());
			} else {
				// b) no found value here
				result.setValueFound(false);
				result.setRemaining(input);
				result.setNextSubtag(new SubtagPrivateUse());
			}
		}
		return result;
	}
	
	public String getCanonicalValue() {
		// lazy
		if (m_CanonicalValue == null && m_Value != null) {
			m_CanonicalValue = iso639.normalize(m_Value);
		}
		return m_CanonicalValue;
	}
	
	public boolean isValid(String input) {
		// null check
		if (input == null || input.length() == 0) {
			m_ErrorMessageID = null;
			return true;
		}
		// if not WF forget the other tests
		if (!isWellFormed(input)) {
			return false;
		} else if (!iso639.exists(input)) {
			m_ErrorMessageID = "lang.notregistered"; 
			return false;
		}
		m_ErrorMessageID = null;
		return true;
	}

	public boolean isWellFormed(String input) {
		// null check
		if (input == null || input.length() == 0) {
			m_ErrorMessageID = null;
			return true;
		}
		// too long / too short
		if (input.length() > 3) {
			m_ErrorMessageID = "lang.toolong";
			return false;
		}
		if (input.length() < 2) {
			m_ErrorMessageID = "lang.tooshort";
			return false;
		}
		if (!checkAlphaNum(input, 1, 2, 3)) {
			m_ErrorMessageID = "lang.illegalcharacters";
			return false;
		}	
		return true;
	}

}
