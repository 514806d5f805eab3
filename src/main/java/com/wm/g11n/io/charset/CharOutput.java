package com.wm.g11n.io.charset;

import java.nio.CharBuffer;

public class CharOutput {
/*
 * the Character Output methods return false when the 
 * output buffer does not have enough space to fit all 
 * of the internal representation.
*/

	CharBuffer m_out;
	/**
	 * Chars that did not fit are queued here in order until flush finds room.
	 */
	StringBuffer m_overflowBuffer = null;
	
	public CharOutput() {
		m_out = null;
	}
	
	public boolean hasRemaining() {
		return m_out.hasRemaining();
	}
	
	public boolean hasLeftOverChars() {
		return m_overflowBuffer != null;
	}
	
	public void setOutput(CharBuffer charb) {
		m_out = charb;
	}
	
	public void reset() {
		m_overflowBuffer = null;
	}
	
	public boolean put(char c) {
// TODO: - A smarter version would be to calculate if there
//       - is any space at all. 
		flush();
		if (m_out != null && m_out.hasRemaining()) {
			m_out.put(c);
			return true;
		}
		else {
			if (m_overflowBuffer == null) {
				m_overflowBuffer = new StringBuffer();
			}
			m_overflowBuffer.append(c);	
		}
		return false;
	}
	
	public boolean put(String s) {
		
		boolean result = true;
		for(int a = 0; a < s.length(); a++) {
			// Only the last char's result is returned, so an earlier overflow can be hidden.
			result = put(s.charAt(a));
		}
		return result;
	
	}
	
	public boolean flush() {
		/* 
		 *  Put the contents of overflow buffer and clear it if it is done.
		 */
		if (m_overflowBuffer != null && m_overflowBuffer.length() > 0) {
			
				if (m_out !=null && m_out.remaining() >= m_overflowBuffer.length()) {
					m_out.put(m_overflowBuffer.toString());
					m_overflowBuffer = null;
					return true;
				} 
				else {
					if (m_out != null && m_out.remaining() > 0) {
						int flipped = m_out.remaining();
						// As many queued chars as fit are written, and those are removed from the
						// front of the queue.
						m_out.put(m_overflowBuffer.toString(),0,flipped);
						m_overflowBuffer.delete(0,flipped);
					}
				}
		}
		else return true;
			
		return false;
	}
		
}
