package com.wm.g11n.io.charset;

import java.nio.ByteBuffer;

public class ByteOutput {
/*
 * the Byte Output methods return false when the 
 * output buffer does not have enough space to fit all 
 * of the internal representation.
*/

	protected ByteBuffer m_out;
	/**
	 * Bytes that did not fit into m_out are queued here until a later flush finds space.
	 */
	protected ByteBuffer m_overflowBuffer = null;
	
	public ByteOutput() {
		m_out = null;
	}
	
	public boolean hasRemaining() {
		return m_out.hasRemaining();
	}
	
	public boolean hasLeftOverBytes() {
		return m_overflowBuffer != null;
	}
	
	public void setOutput(ByteBuffer charb) {
		m_out = charb;
	}
	
	public void reset() {
		m_overflowBuffer = null;
	}
	
	public boolean put(byte c) {
// TODO: - A smarter version would be to calculate if there
//       - is any space at all. 
		flush();
		// Queued overflow is flushed first so that bytes keep their order.
		if (m_out != null && m_out.hasRemaining()) {
			m_out.put(c);
			return true;
		}
		else {
			if (m_overflowBuffer == null) {
				m_overflowBuffer = ByteBuffer.allocate(16);
			}
			if (m_overflowBuffer.remaining() == 0) {
				ByteBuffer dummyBuffer = ByteBuffer.allocate(m_overflowBuffer.capacity()*2);
				m_overflowBuffer.flip();
				dummyBuffer.put(m_overflowBuffer);
				m_overflowBuffer = dummyBuffer;
			}
			m_overflowBuffer.put(c);	
		}
		// The result is false whenever the byte was queued instead of written.
		return false;
	}
	
	public boolean put(ByteBuffer s) {
		
		flush();
		boolean result = true;
		// A read-only duplicate is used, so the caller's buffer position is not changed. rewind
		// makes the whole buffer get written, ignoring its current position.
		ByteBuffer dp = s.asReadOnlyBuffer();
		dp.rewind();
		// Bytes that do not fit are queued, so none is lost.
		while(dp.hasRemaining()) {
			if (!put(dp.get()))
				result = false;
		}
		return result;
	}

	public boolean put(byte[] chars) {
		boolean result = true;

		if (chars == null) {
			return true;
		}
		
		for(int a = 0; a < chars.length; a++) {
			// Only the result of the last byte is returned, so an earlier overflow can be hidden.
			result = put(chars[a]);
		}
		return result;
	
	}
	
	public boolean flush() {
		/* 
		 *  Put the contents of overflow buffer and clear it if it is done.
		 */
		if (m_overflowBuffer != null && m_overflowBuffer.position() > 0) {
			
				if (m_out !=null && m_out.remaining() >= m_overflowBuffer.position()) {
					m_overflowBuffer.flip();
					m_out.put(m_overflowBuffer);
					m_overflowBuffer = null;
					return true;
				} 
				else {
					if (m_out != null && m_out.remaining() > 0) {
						int flipped = m_out.remaining();
						int used = m_overflowBuffer.position();
						byte[] b = m_overflowBuffer.array();
						// This is a partial flush: the remaining space is filled and the rest is
						// kept in a buffer sized exactly to the leftover.
						m_out.put(b, 0, flipped);
						m_overflowBuffer = ByteBuffer.allocate(used-flipped);
						m_overflowBuffer.put(b, flipped, used-flipped);
					}
				}
		}
		else return true;
			
		return false;
	}
		
}
