package com.wm.g11n.io.charset;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * The decoder of the custom charsets, the mirror of wmCharsetEncoder: a ByteInput and a
 * CharOutput around the charset's helper, which decodes one character a call.
 */
public class wmCharsetDecoder extends CharsetDecoder {
	protected CharsetHelper m_Helper;
	protected ByteInput m_In;
	protected CharOutput m_Out;

	public wmCharsetDecoder(Charset cs, CharsetHelper helper,
			float averageCharsPerByte, float maxCharsPerByte) {
		super(cs, averageCharsPerByte, maxCharsPerByte);
		m_Helper = helper;
		m_In = new ByteInput();
		m_Out = new CharOutput();
	}

	protected void implReset() {
		m_Helper.decoderReset();
		m_In.reset();
		m_Out.reset();
	}

	protected CoderResult implFlush(CharBuffer out) {
		// Characters left over from an earlier overflow go out first; OVERFLOW makes the caller
		// flush again once it has room.
		m_Out.setOutput(out);
		if (!m_Out.flush())
			return CoderResult.OVERFLOW;
		// Input the decode loop left unread was reported by then, so the helper flushes no bytes.
		m_In.reset();
		// An empty input marked as ended lets the helper write out pending state without reading
		// bytes.
		m_In.setInput(ByteBuffer.allocate(0), true);
		try {
			m_Helper.decoderFlush(m_In, m_Out);
		} catch (Exception e) {
		}
		return m_Out.flush() ? CoderResult.UNDERFLOW : CoderResult.OVERFLOW;
	}

	/**
	 * Each step decodes one character from the buffer's position; the position then moves past
	 * the bytes the helper consumed. On an error or an incomplete sequence it stays at the start
	 * of that sequence.
	 */
	protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
		m_Out.setOutput(out);
		if (!m_Out.flush())
			return CoderResult.OVERFLOW;
		while (in.hasRemaining()) {
			int start = in.position();
			m_In.reset();
			m_In.setInput(in, false);
			// Saved before each character so a failed or incomplete one can undo a state change.
			m_Helper.decoderSaveStatus();
			int consumed;
			CoderResult error = null;
			try {
				consumed = m_Helper.decoderDecode(m_In, m_Out, false);
				if (consumed < 0)
					error = m_Helper.getLastError();
			} catch (CharsetStateChangeNotification change) {
				consumed = change.getBytesConsumed();
			} catch (BufferUnderflowException e) {
				// An incomplete sequence: the position goes back to its start so the caller can
				// supply more bytes.
				consumed = -1;
				error = CoderResult.UNDERFLOW;
			}
			if (error == null) {
				in.position(start + consumed);
				// The bytes are consumed already, so the position moves on before OVERFLOW; the
				// character waits in m_Out.
				if (m_Out.hasLeftOverChars())
					return CoderResult.OVERFLOW;
				continue;
			}
			// The state goes back before the error is handled, so a skipped sequence changes no
			// state.
			m_Helper.decoderRestoreStatus();
			in.position(start);
			if (error.isUnderflow())
				return CoderResult.UNDERFLOW;
			CodingErrorAction action = error.isMalformed() ? malformedInputAction() : unmappableCharacterAction();
			if (action == CodingErrorAction.REPORT)
				return error;
			// IGNORE and REPLACE skip the faulty bytes; only REPLACE writes anything.
			in.position(start + error.length());
			if (action == CodingErrorAction.REPLACE) {
				m_Out.put(replacement());
				if (m_Out.hasLeftOverChars())
					return CoderResult.OVERFLOW;
			}
		}
		return CoderResult.UNDERFLOW;
	}
}
