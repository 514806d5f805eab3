/*
 * Parses and checks the region subtag, either two characters or three digits, and always names
 * SubtagVariant as the next parser whether or not a region matched. The canonical form is computed
 * lazily: two-character codes go through ISO 3166 normalization while three-character codes are
 * kept as written. Validity accepts a code known to either the ISO 3166 table or M49Data.
 */
package com.wm.g11n.util.data;

import com.wm.g11n.util.iso3166;

public class SubtagRegion extends Subtag {

	// temp storage
	String m_CanonicalValue = null;

	public SubtagRegion() {
		m_Order = "40";
	}

	public SubtagParseResult parse(String input) {
		SubtagParseResult result = new SubtagParseResult();
		// test for null
		if (input == null) {
			result.setValueFound(false);
			return result;
		}

		// Set before matching so an absent region still lets variants be parsed from the same
		// input.
		result.setNextSubtag(new SubtagVariant());

		// parse a normal 2-char region
		String value = getNextElement(input, 1, 2, 2);
		if (value != null) {
			m_CanonicalValue = null;
			m_Value = value;
			result.setValueFound(true);
			result.setRemaining(getRemaining(input));
		} else {
			// parse a numeric 3-char region
			value = getNextElement(input, 2, 3, 3);
			if (value != null) {
				m_CanonicalValue = null;
				m_Value = value;
				result.setValueFound(true);
				result.setRemaining(getRemaining(input));
			} else {
				result.setValueFound(false);
				result.setRemaining(input);
			}
		}

		return result;
	}

	public String getCanonicalValue() {
		// Also true when m_Value is null, in which case the null result is recomputed on every
		// call until parse stores a value.
		if (m_CanonicalValue == null) {
			if (  (m_Value != null) && (m_Value.length() == 2)) {
				m_CanonicalValue = iso3166.normalize(m_Value);
			} else {
				m_CanonicalValue = m_Value;
			}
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
		} else if (!iso3166.exists(input) && !M49Data.isValidRfcCode(input)) {
		    m_ErrorMessageID = "region.notregistered";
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
		if (input.length() < 2) {
			m_ErrorMessageID = "region.tooshort";
			return false;
		}
		if (input.length() > 3) {
			m_ErrorMessageID = "region.toolong";
			return false;
		}
		// must be an alphachar or a digit
		if ((!checkAlphaNum(input, 1, 2, 2)) && (!checkAlphaNum(input, 2, 3, 3))) {
			m_ErrorMessageID = "region.illegalcharacters";
			return false;
		}
		// all clear here
		m_ErrorMessageID = null;
		return true;
	}

}
