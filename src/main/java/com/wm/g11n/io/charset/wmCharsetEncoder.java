package com.wm.g11n.io.charset;

import com.wm.g11n.ui.DEBUG;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;

/**
 * The superclass for all of the CharsetEncoder-derived custom encoder
 * implementations
 *
 */
public class wmCharsetEncoder extends CharsetEncoder {
	/**
	 * Helper that performs the actual charset-specific encoding, flushing, padding and error
	 * reporting for this encoder.
	 */
	protected CharsetHelper m_Helper;

	private char padChar = ' ';
	/**
	 * The total number of bytes pushed to the output byte array
	 */
	protected int m_Count =0;
	protected int m_padCount = 0;

	/**
	 * Buffers that are utilized to input and output the chars and bytes from
	 * the encodeLoop function
	 */
	protected ByteOutput m_Out;
	protected CharInput m_In;

	/**
	 * Set by implFlush while it makes its own reset() and encode() calls, so implReset and
	 * encodeLoop return at once instead of clearing state or encoding.
	 */
	protected boolean m_bFlushBugWorkAround = false;

	/**
	 * Set by isEndOfInput while it probes the superclass state; it short-circuits implReset,
	 * encodeLoop and implFlush the same way.
	 */
	protected boolean m_bEndTest = false;



	/**
	 * Constructs a new instance of this class
	 *
	 * @param cs
	 *            the canonical charset name
	 * @param e
	 *            the associated helper object
	 * @param avgBytesPerChar
	 *            the average number of bytes per character that will be output
	 *            by this encoder
	 * @param maxBytesPerChar
	 *            the maximum number of bytes per character that will be output
	 *            by this encoder
	 * @param replacement
	 *            the default replacement sequence
	 */
	public wmCharsetEncoder(Charset cs, CharsetHelper e,
			float avgBytesPerChar, float maxBytesPerChar, byte[] replacement) {
		super(cs, avgBytesPerChar, maxBytesPerChar, replacement);

		m_Out = new ByteOutput();
		m_In = new CharInput();
		m_Helper = e;
	}

	/**
	 * resets the underlying helper, sets the byte count as 0 and flushes the
	 * output and input buffer
	 */
	protected void implReset() {
		// While either flag is set, reset leaves the helper, counters and buffers untouched,
		// because implFlush and isEndOfInput call reset() themselves mid-operation.
		if (m_bFlushBugWorkAround || m_bEndTest)
			return;

		m_Helper.encoderReset();

		m_Count = 0;
		m_padCount = 0;
		m_Out.reset();

		m_In.reset();
	}

	/**
	 * The Helper method used to indicate whether the end of the input character
	 * stream has been reached
	 *
	 * @return true if the end of the char queue has been reached
	 */
	protected boolean isEndOfInput() {
		// CharsetEncoder.flush throws IllegalStateException unless encode was last called with
		// endOfInput true, so a successful flush means the caller has signalled end of input.
		// implFlush returns UNDERFLOW at once under this flag, so the null buffer is never
		// touched.
		m_bEndTest = true;

		try {
			this.flush(null);
		} catch (Exception ioe) {
			// Flush was refused, so the caller has not yet signalled end of input.
			m_bEndTest = false;
			return false;
		}
		// Reset and an empty final encode put the superclass back into its end-of-input state that
		// the probe consumed; encodeLoop returns immediately under the flag.
		this.reset();
		this.encode(CharBuffer.allocate(0), null, true);
		m_bEndTest = false;
		return true;
	}

	/**
	 * Method allows users of the encoder to determine if a particular character
	 * can be encoded
	 *
	 * @param c
	 *            a unicode code point
	 *
	 * @return true if the character can be encoded
	 */
	public boolean canEncode(int c) {
		CharInput theChar = getCharInputFromChar(c);
		return m_Helper.encoderCanEncode(theChar);
	}

	/**
	 * Returns true if the character can be encoded.
	 */
	public boolean canEncode(char c) {
		CharInput theChar = getCharInputFromChar(c);
		return m_Helper.encoderCanEncode(theChar);
	}

	public CharInput getCharInputFromChar(int c) {
		CharInput theChar = new CharInput();

		// Now write c to the buffer and check
		CharBuffer writeB;
		// Values up to 0xFFFF are written as one char, all others as a two-char surrogate pair.
		if (c < 0x10000)
			writeB = CharBuffer.allocate(1);
		else
			writeB = CharBuffer.allocate(2);

		if (c < 0x10000) {
			// Write the one character
			writeB.put((char) c);
		} else {
			// Write the high surrogate first
			int temp = 0xD800 + (((c & 0xFF0000) - 1) << 6) + (c >> 10);
			writeB.put((char) temp);

			// Now write the low surrogate
			temp = 0xDC00 + (c & ~0xFC00);
			writeB.put((char) temp);
		}

		writeB.flip();
		theChar.setInput(writeB, true);
		return theChar;
	}

	/**
	 * Method will return the total number of bytes written since the
	 * last time the encodeLoop function has been called. The method will also
	 * reset the byte counter
	 *
	 * @return The number of bytes that have been appended to the byte buffer
	 */
	public int getCount() {
		// Reading the count also clears it, so each call returns only bytes added since the
		// previous call.
		int count = m_Count;
		m_Count = 0;
		return count;
	}

	/**
	 * Sets the current pad character
	 *
	 * @param c
	 *            the new character
	 */
	public void setPadChar(char c) throws IllegalArgumentException {
		// Check to see if c is a single- or double-byte character
		CharInput padChar = getCharInputFromChar(c);
		// The pad char is accepted only if it encodes to one byte or to exactly the helper's
		// minimum bytes per char; otherwise IllegalArgumentException.
		int length = m_Helper.encoderGetOutputSize(padChar, false);

		int nMinBytesPerChar = m_Helper.getMinBytesPerChar();

		// We don't allow the padChar to be a double byte encoding
		// or different to min bytes per char
		if (length == 1)
			this.padChar = c;
		else if (length == nMinBytesPerChar)
			this.padChar = c;
		else
			throw new IllegalArgumentException();
	}

	public char getPadChar() {
		return this.padChar;
	}

	public byte getPadByte() {
		byte[] padBytes = getPadBytes();

		return padBytes[0];

	}

	public byte[] getPadBytes() {
		byte[] padBytes = null;
		try {
			// Only a one-byte buffer is offered, so the result always has length 1.
			ByteBuffer byteBuff = ByteBuffer.allocate(1);
			ByteOutput byteOut = new ByteOutput();
			byteOut.setOutput(byteBuff);
			m_Helper.encoderEncode(getCharInputFromChar(this.padChar), false, byteOut);

			padBytes = byteBuff.array();
			return padBytes;
		} catch (ArrayIndexOutOfBoundsException aoobe) {
			// Any failure to encode the pad char yields a single zero byte.
			padBytes = new byte[1];
			padBytes[0] = 0;
			return padBytes;
		} catch (UnmappableCharacterException uce) {
			padBytes = new byte[1];
			padBytes[0] = 0;
			return padBytes;
		} catch (MalformedInputException me) {
			padBytes = new byte[1];
			padBytes[0] = 0;
			return padBytes;
		}
	}

	protected CoderResult implFlush(ByteBuffer out) {
		if (m_bEndTest)
			return CoderResult.UNDERFLOW;

		// Makes the reset() and encode() calls below bypass implReset and encodeLoop.
		m_bFlushBugWorkAround = true;

		try {
			m_Out.setOutput(out);
			m_Out.flush();
			m_Helper.encoderFlush(m_Out);

			// Bytes that did not fit are kept for the next flush call; reset plus an empty final
			// encode restore the end-of-input state so the caller may flush again. The flag stays
			// set on this path.
			if (m_Out.hasLeftOverBytes()) {
				this.reset();
				this.encode(CharBuffer.allocate(0), null, true);
				return CoderResult.OVERFLOW;
			}

		} catch (BufferUnderflowException bue) {

		} catch (BufferOverflowException boe) {
			this.reset();
			this.encode(CharBuffer.allocate(0), null, true);
			return CoderResult.OVERFLOW;
		}

		// The flag is cleared only when the flush completed with nothing left over.
		this.reset();
		this.encode(CharBuffer.allocate(0), null, true);
		m_bFlushBugWorkAround = false;
		return CoderResult.UNDERFLOW;
	}

	/**
	 * Helper method used to channel the required character encoder methods and
	 * to handle the encoder errors
	 *
	 * @param in
	 *            the source character (to encode)
	 * @param out
	 *            the output byte buffer (where the bytes should be written to)
	 * @return the coder result code indicating the overall result of the
	 *         encoder operations (errors, overflow, underflow etc.)
	 */
	protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
		// If we're in the middle flush
		if (m_bFlushBugWorkAround || m_bEndTest)
			return CoderResult.UNDERFLOW;

		// End of input is derived from the superclass state rather than from the encode argument.
		boolean bEndOfInput = this.isEndOfInput();

		// Now reset the buffers and populate
		m_In.setInput(in, bEndOfInput);
		m_Out.setOutput(out);
		// Bytes left from a previous call are written first; if they still do not fit, nothing new
		// is encoded.
		if (!m_Out.flush())
			return CoderResult.OVERFLOW;

		int temp;
		// The loop ends only through a return, normally when the helper throws overflow or
		// underflow.
		while (true) {
			try {
				temp = m_Helper.encoderEncode(m_In, true, m_Out);
				if (m_Out.hasLeftOverBytes())
					return CoderResult.OVERFLOW;

				if (temp < 0) {
					CoderResult result = m_Helper.getLastError();
					if (result.isMalformed())
						throw new MalformedInputException(result.length());
					else if (result.isUnmappable())
						throw new UnmappableCharacterException(result.length());
				} else
					m_Count += temp;

			} catch (MalformedInputException e) {
				// IGNORE and REPLACE skip one code point and continue encoding; REPORT returns
				// with the length of the malformed input.
				if (this.malformedInputAction() == CodingErrorAction.IGNORE)
					m_In.skipNextChar32();

				if (this.malformedInputAction() == CodingErrorAction.REPLACE) {
					m_In.skipNextChar32();
					m_Count += m_Helper.encoderWriteReplacement(m_Out,
							this.replacement());
				}

				if (this.malformedInputAction() == CodingErrorAction.REPORT)
					return CoderResult.malformedForLength(e.getInputLength());

			} catch (UnmappableCharacterException e) {
				if (this.unmappableCharacterAction() == CodingErrorAction.IGNORE)
					m_In.skipNextChar32();

				if (this.unmappableCharacterAction() == CodingErrorAction.REPLACE) {
					m_In.skipNextChar32();
					m_Helper.encoderWriteReplacement(m_Out, this.replacement());
				}

				if (this.unmappableCharacterAction() == CodingErrorAction.REPORT)
					return CoderResult.unmappableForLength(m_In
							.restorePosition());

			} catch (BufferOverflowException boe) {
				return CoderResult.OVERFLOW;

			} catch (BufferUnderflowException bue) {
				return CoderResult.UNDERFLOW;
			}
		}
	}

	public int getPadByteCount() {
		int tempCount = m_padCount;
		m_padCount = 0;
		return tempCount;
	}

	/**
	 * Fills buff from off for exactly len bytes: encoded text first, then padding for the rest.
	 * With len 10 and 7 bytes encoded, 3 pad bytes follow.
	 */
	public CoderResult encodeToBytes(String str, byte[] buff, int off, int len,
			boolean endOfInput) {
		// A negative len is treated as 0, leaving room only for nothing.
		if (len < 1)
			len = 0;

		if (str == null)
			str = "";

		if (off < 0 || off > buff.length)
			throw new IllegalArgumentException();

		if (off + len > buff.length)
			throw new IllegalArgumentException();

		ByteBuffer byteB = ByteBuffer.wrap(buff, off, len);
		CharBuffer charB = CharBuffer.wrap(str);

		m_Out.setOutput(byteB);
		CharInput cIn = new CharInput();
		cIn.setInput(charB, true);

		int sizeNeeded, bytesWritten;
		boolean underFlow = false;
		boolean completed = false;
		int bytes = 0;
		while (cIn.remaining() > 0 && !completed) {
			try {
				bytesWritten = -1;

				// check if you have enough space. If not, stop encoding.
				if (!underFlow) {
					sizeNeeded = m_Helper.encoderGetOutputSize(cIn, true);
					// Encoding stops before a char whose output would not fit. With bytes 9,
					// sizeNeeded 2 and len 10, encoding stops and 1 pad byte is written.
					if (bytes + sizeNeeded > len) {
						// out of space
						completed = true;
					}
				}

				// Encode character and check if incomplete
				if (!underFlow && !completed) {
					bytesWritten = m_Helper.encoderEncode(cIn, true, m_Out);

					if (bytesWritten < 0) {
						// Incomplete, the result will contain an error
						CoderResult result = m_Helper.getLastError();
						if (result.isMalformed())
							throw new MalformedInputException(result.length());

						if (result.isUnmappable())
							throw new UnmappableCharacterException(result
									.length());
					} else
						bytes += bytesWritten;
				}

				// Flush required if incomplete or at end of current line
				if (underFlow || cIn.remaining() == 0 || completed) {
					bytesWritten = m_Helper.encoderFlush(m_Out);
					if (bytesWritten >= 0)
						bytes += bytesWritten;
					else
						return CoderResult.OVERFLOW;
				}
			} catch (MalformedInputException e) {
				if (this.malformedInputAction() == CodingErrorAction.IGNORE)
					cIn.skipNextChar32();

				if (this.malformedInputAction() == CodingErrorAction.REPLACE) {
					// The replacement is limited to the space still free, len - bytes.
					bytes += m_Helper.encoderWriteReplacement(m_Out, this
							.replacement(), len - bytes);
					cIn.skipNextChar32();
				}

				if (this.malformedInputAction() == CodingErrorAction.REPORT)
					return CoderResult.malformedForLength(e.getInputLength());

			} catch (UnmappableCharacterException e) {
				// COuldn't encode this character
				// Perform the necessary action
				if (this.unmappableCharacterAction() == CodingErrorAction.IGNORE)
					cIn.skipNextChar32();

				if (this.unmappableCharacterAction() == CodingErrorAction.REPLACE) {
					bytes += m_Helper.encoderWriteReplacement(m_Out, this
							.replacement(), len - bytes);
					cIn.skipNextChar32();
				}

				if (this.unmappableCharacterAction() == CodingErrorAction.REPORT)
					return CoderResult.unmappableForLength(e.getInputLength());

			} catch (BufferOverflowException e) {
				// This theoretically should never be reached
				m_Count += bytes;
				return CoderResult.OVERFLOW;

			} catch (BufferUnderflowException e) {

				// This should be caused by running out of input
				if (endOfInput && cIn.remaining() == 0) {
					completed = true;
					m_Count += bytes;
					return CoderResult.UNDERFLOW;
				}
				// Input ran short before the end; following iterations skip the size check and
				// encoding and only flush.
				underFlow = true;

			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();

				m_Count += bytes;
				return CoderResult.OVERFLOW;
			}
		}

		// The encoded and flushed bytes are counted here, whether or not the text fit.
		m_Count += bytes;

		// Write padding here
		int padCount = m_Helper.encoderWritePadding(m_Out, this.padChar, len - bytes);
		if (padCount < 0)
			return m_Helper.getLastError();

		m_padCount += padCount;

		// Pad bytes are counted in both m_padCount and m_Count.
		m_Count += padCount;

		// Chars left over, read ahead or not, mean the text did not fit in len bytes.
		if (cIn.remaining() > 0)
			return CoderResult.OVERFLOW;

		return CoderResult.UNDERFLOW;
	}

	public CoderResult encodeToBytes(CharBuffer cBuff, ByteBuffer bBuff,
			int off, int len, boolean endOfInput) {
		if (len < 1)
			len = 0;

		if (cBuff == null)
			cBuff = CharBuffer.wrap("");

		// Offsets and lengths are checked against capacity, not against the buffer's current
		// limit.
		if (off < 0 || off > bBuff.capacity())
			throw new IllegalArgumentException();

		if (len > bBuff.capacity())
			throw new IllegalArgumentException();

		if (len < 0 || off + len > bBuff.capacity())
			throw new IllegalArgumentException();

		// The caller's buffer position and limit are overwritten to bound output to off..off+len.
		bBuff.position(off);
		bBuff.limit(off + len);

		m_Out.setOutput(bBuff);
		CharInput cIn = new CharInput();
		cIn.setInput(cBuff, true);

		int sizeNeeded, bytesWritten;
		boolean underFlow = false;
		boolean completed = false;
		int bytes = 0;
		while (cIn.remaining() > 0 && !completed) {
			try {
				bytesWritten = -1;

				// check if you have enough space. If not, stop encoding.
				if (!underFlow) {
					sizeNeeded = m_Helper.encoderGetOutputSize(cIn, true);
					if (bytes + sizeNeeded > len) {
						// out of space
						completed = true;
					}
				}

				// Encode character and check if incomplete
				if (!underFlow && !completed) {
					bytesWritten = m_Helper.encoderEncode(cIn, true, m_Out);

					if (bytesWritten < 0) {
						// Incomplete, the result will contain an error
						CoderResult result = m_Helper.getLastError();
						if (result.isMalformed())
							throw new MalformedInputException(result.length());

						if (result.isUnmappable())
							throw new UnmappableCharacterException(result
									.length());
					} else
						bytes += bytesWritten;
				}

				// Flush required if incomplete or at end of current line
				if (underFlow || cIn.remaining() == 0 || completed) {
					bytesWritten = m_Helper.encoderFlush(m_Out);
					if (bytesWritten >= 0)
						bytes += bytesWritten;
					else
						return CoderResult.OVERFLOW;
				}
			} catch (MalformedInputException e) {
				if (this.malformedInputAction() == CodingErrorAction.IGNORE)
					cIn.skipNextChar32();

				if (this.malformedInputAction() == CodingErrorAction.REPLACE) {
					bytes += m_Helper.encoderWriteReplacement(m_Out, this
							.replacement(), len - bytes);
					cIn.skipNextChar32();
				}

				if (this.malformedInputAction() == CodingErrorAction.REPORT)
					return CoderResult.malformedForLength(e.getInputLength());

			} catch (UnmappableCharacterException e) {
				// COuldn't encode this character
				// Perform the necessary action
				if (this.unmappableCharacterAction() == CodingErrorAction.IGNORE)
					cIn.skipNextChar32();

				if (this.unmappableCharacterAction() == CodingErrorAction.REPLACE) {
					bytes += m_Helper.encoderWriteReplacement(m_Out, this
							.replacement(), len - bytes);
					cIn.skipNextChar32();
				}

				if (this.unmappableCharacterAction() == CodingErrorAction.REPORT)
					return CoderResult.unmappableForLength(e.getInputLength());

			} catch (BufferOverflowException e) {
				// This theoretically should never be reached
				m_Count += bytes;
				return CoderResult.OVERFLOW;

			} catch (BufferUnderflowException e) {

				// This should be caused by running out of input
				if (endOfInput && cIn.remaining() == 0) {
					completed = true;
					m_Count += bytes;
					return CoderResult.UNDERFLOW;
				}
				underFlow = true;

			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();

				m_Count += bytes;
				return CoderResult.OVERFLOW;
			}
		}

		// The encoded and flushed bytes are counted here, whether or not the text fit.
		m_Count += bytes;

		// Write padding here
		int padCount = m_Helper.encoderWritePadding(m_Out, this.padChar, len - bytes);
		if (padCount < 0)
			return m_Helper.getLastError();

		m_padCount += padCount;

		m_Count += padCount;

		// Signal to the caller that we ran out of buffer space
		// We want to assume that we read all of the string at this point
		// so if there's no more room, return overflow.
		if (cIn.remaining() > 0)
			return CoderResult.OVERFLOW;

		return CoderResult.UNDERFLOW;
	}

	@Override
	public boolean isLegalReplacement(byte[] repl) {
		try {

			// A replacement is legal only if this charset's own decoder decodes it with malformed
			// and unmappable input both reported; any exception means illegal.
			CharsetDecoder cdd = this.charset().newDecoder();
			cdd.onMalformedInput(CodingErrorAction.REPORT);
			cdd.onUnmappableCharacter(CodingErrorAction.REPORT);

			final ByteBuffer bb = ByteBuffer.wrap(repl);
			cdd.decode(bb);

		} catch (Exception e) {
			if (DEBUG.VALUE())
				e.printStackTrace();
			return false;
		}

		return true;
	}
}
