/*
 * Parses the private-use part of a tag: an x followed by one or more 1-8 character subtags, kept
 * both as a list and as one joined string. Every parse result here names no next subtag, so this
 * is the last link in the chain. addPrivateSubtag appends one subtag at a time and rebuilds the
 * joined value in the same x-a-b form.
 */
package com.wm.g11n.util.data;

import java.util.Enumeration;
import java.util.Vector;

public class SubtagPrivateUse extends Subtag {
	@SuppressWarnings("unchecked")
	Vector<String> m_Tags = new Vector<String>();

	protected String m_Remaining;

	public SubtagPrivateUse() {
		m_Order = "70";
	}

	@SuppressWarnings("unchecked")
	public Enumeration getValues() {
		return m_Tags.elements();
	}

	public SubtagParseResult parse(String input) {
		SubtagParseResult result = new SubtagParseResult();
		if (input == null) {
			result.setValueFound(false);
			return result;
		}

		// Cleared before matching so a reused object does not keep subtags from an earlier parse.
		m_Tags.clear();

		String string = getNextElement(input, 1, 1, 1);
		if ((string != null) && string.equalsIgnoreCase("x")) {
			m_Remaining = getRemaining(input);
			string = getNextElement(m_Remaining, 3, 1, 8);

			StringBuffer value = new StringBuffer();
			// collect all following private-use subtags ...
			while (string != null) {
				m_Remaining = getRemaining(m_Remaining);
				if (value.length() > 0) {
					value.append("-");
				}
				value.append(string);
				m_Tags.add(string);
				string = getNextElement(m_Remaining, 3, 1, 8);
			}
			// An x with no subtag after it is not a value, so the original input is handed back.
			if (value.length() == 0) {
				result.setValueFound(false);
				result.setRemaining(input);
				result.setNextSubtag(null);
				return result;
			}

			m_Value = "x-" + value.toString();
			result.setRemaining(m_Remaining);
			result.setValueFound(true);
			result.setNextSubtag(null);
		} else {
			result.setValueFound(false);
			result.setRemaining(input);
			result.setNextSubtag(null);
		}

		return result;
	}

	public String getCanonicalValue() {
		return m_Value;
	}

	public boolean isValid(String input) {
		return true;
	}

	public boolean isWellFormed(String input) {
		return true;
	}
	
	public boolean addPrivateSubtag(String subtag) {
		// a subtag must be alphanumerical 1-8 characters long
		if (!checkAlphaNum(subtag, 3, 1, 8)) {
			return false;
		}
		// all okay: add the subtag
		m_Tags.add(subtag);
		updateValue();
		return true;
		
	}
	
	protected void updateValue() {
		if (m_Tags.size() == 0) {
			m_Value = "";
		} else {
			StringBuffer buffer = new StringBuffer();
			Enumeration e = m_Tags.elements();
			while (e.hasMoreElements()) {
				// Each tag gets a leading hyphen, so tags a and bc give x-a-bc, the same form
				// parse builds.
				buffer.append("-");
				buffer.append(e.nextElement());
			}
			m_Value = "x" + buffer.toString();
		}
		
	}

}
