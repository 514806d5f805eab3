/*
 * Carries one parse step's outcome: whether a value was matched, the text still to parse, and the
 * subtag that should parse it next, where null ends the chain.
 */
package com.wm.g11n.util.data;

public class SubtagParseResult {
	
	protected String m_Remaining;
	protected boolean m_bValueFound;
	protected Subtag m_NextSubtag;

	public SubtagParseResult() {
		m_Remaining = "";
		m_bValueFound = false;
		m_NextSubtag = null;
	}
	
	public void setRemaining(String value) {
		m_Remaining = value;
	}
	
	public String getRemaining() {
		return m_Remaining;
	}
	
	public void setNextSubtag(Subtag value) {
		m_NextSubtag = value;
	}
	
	public Subtag getNextSubtag() {
		return m_NextSubtag;
	}
	
	public void setValueFound(boolean value) {
		m_bValueFound = value;
	}
	
	public boolean getValueFound() {
		return m_bValueFound;
	}
	
	
}
