package com.wm.g11n.util.data;

/**
 * Parses one variant subtag; a match chains to another SubtagVariant, so repeated variants are
 * read one by one.
 */
public class SubtagVariant extends Subtag {

	public SubtagVariant() {
		m_Order = "50";
	}

	public SubtagParseResult parse(String input) {
		SubtagParseResult result = new SubtagParseResult();
		// test for null
		if (input == null) {
			result.setValueFound(false);
			return result;
		}

		// parse the input: normal case: 5-8 character variant
		String value = getNextElement(input, 3, 5, 8);
		// special case: 4 character variant that starts with a digit
		if (value == null && input.length() > 1 && checkAlphaNum(input.substring(0,1), 2, 1, 1)) {
			value = getNextElement(input, 3, 4, 8);
		}
		if (value != null) {
			m_Value = value;
			result.setValueFound(true);
			result.setNextSubtag(new SubtagVariant());
			result.setRemaining(getRemaining(input));
		} else {
			result.setValueFound(false);
			// No more variants: the extension step follows, given an empty string.
			result.setNextSubtag(new SubtagExtension(""));
			result.setRemaining(input);
		}
		return result;
	}

	public String getCanonicalValue() {
		return m_Value;
	}

	public boolean isValid(String input) {
		// null check
		if (input == null || input.length() == 0) {
			m_ErrorMessageID = null;
			return true;
		}
		// Validity depends only on the registry lookup with type 4; well-formedness is not checked
		// here.
		if (IanaLanguageRegistryUtils.check(input, 4)) {
			// it is valid
			m_ErrorMessageID = null;
			return true;
		}
		// present a suitable errorMessage
		m_ErrorMessageID = "variant.notRegistered";
		return false;
	}

	public boolean isWellFormed(String input) {
		// null check
		if (input == null || input.length() == 0) {
			m_ErrorMessageID = null;
			return true;
		}
		// too long / too short
		if (input.length() > 8) {
			m_ErrorMessageID = "variant.toolong";
			return false;
		}
		// Five characters at least, or four that start with a digit.
		boolean digitFirst = input.charAt(0) >= '0' && input.charAt(0) <= '9';
		if ((digitFirst && input.length() < 4) || (!digitFirst && input.length() < 5)) {
			m_ErrorMessageID = "variant.tooshort";
			return false;
		}
		if (!checkAlphaNum(input, 3, 4, 8)) {
			m_ErrorMessageID = "variant.illegalcharacters";
			return false;
		}
		m_ErrorMessageID = null;
		return true;
	}

}
