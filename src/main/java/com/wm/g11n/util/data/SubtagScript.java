/*
 * Parses and checks the four-character script subtag. Parsing always names SubtagRegion as the
 * next parser, so a tag without a script moves straight on to the region with its input unchanged.
 * The ISO 15924 canonical form is cached until the next successful parse, and validity needs both
 * the exact four-character shape and registration in iso15924.
 */
package com.wm.g11n.util.data;

import com.wm.g11n.util.iso15924;

public class SubtagScript extends Subtag {

	// storage for a canonical value
	String m_CanonicalValue = null;

	public SubtagScript() {
		m_Order = "30";
	}

	public SubtagParseResult parse(String input) {
		SubtagParseResult result = new SubtagParseResult();
		// test for null
		if (input == null) {
			result.setValueFound(false);
			return result;
		}

		// parse the input
		String value = getNextElement(input, 1, 4, 4);
		if (value != null) {
			m_CanonicalValue = null;
			m_Value = value;
			result.setValueFound(true);
			result.setRemaining(getRemaining(input));
		} else {
			result.setValueFound(false);
			result.setRemaining(input);
		}
		result.setNextSubtag(new SubtagRegion());
		return result;
	}

	public String getCanonicalValue() {
		// The cache is refilled on any call where it is null, including after parse clears it on a
		// new match.
		if (m_CanonicalValue == null) {
			m_CanonicalValue = iso15924.normalize(m_Value);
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
		} else if (!iso15924.isValid(input)) {
			m_ErrorMessageID = "script.notregistered";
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
		if (input.length() > 4) {
			m_ErrorMessageID = "script.toolong";
			return false;
		}
		if (input.length() < 4) {
			m_ErrorMessageID = "script.tooshort";
			return false;
		}
		if (!checkAlphaNum(input, 1, 4, 4)) {
			m_ErrorMessageID = "script.illegalcharacters";
			return false;
		}
		m_ErrorMessageID = null;
		return true;
	}

}
