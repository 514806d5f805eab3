package com.wm.g11n.io;

import com.wm.g11n.io.charset.FieldOverflowException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * A drop-in replacement for the ancestor class <code>OutputStreamWriter</code>
 * which supports writing strings into fields of a fixed number of bytes.
 * <p>
 * Standard <code>OutputStreamWriter
 * </code> is lacking an easy way to fit a string into a specific number 
 * of bytes, and it does not fail if the string cannot be encoded because
 * it goes over the limit.
 * <p>
 * This class encodes each field separately and throws a
 * <code>FieldOverflowException</code> if the string could not be encoded
 * in the field of desired size.
 * 
 */
public class wmOutputStreamWriter extends java.io.OutputStreamWriter {

	CharsetEncoder m_Encoder;
	OutputStream m_Out;
	String m_csName;
	Charset m_cs;
	
	/**
	 * @see OutputStreamWriter
	 */
	public wmOutputStreamWriter(OutputStream out) {
		super(out);
		this.m_Out = out;
		// The default encoding name is kept so that loadEncoder can resolve a charset from it on
		// first use.
		m_csName = this.getEncoding();
	}

	/**
	 * @see OutputStreamWriter
	 */
	public wmOutputStreamWriter(OutputStream out, Charset cs) {
		super(out, cs);
		this.m_cs = cs;
		this.m_Out = out;
	}

	/**
	 * @see OutputStreamWriter
	 */
	public wmOutputStreamWriter(OutputStream out, CharsetEncoder encod) {
		super(out, encod);
		this.m_Out = out;
		this.m_Encoder = encod;
	}

	/**
	 * @see OutputStreamWriter
	 */
	public wmOutputStreamWriter(OutputStream out, String charsetName) throws UnsupportedEncodingException {
		super(out, charsetName);
		this.m_csName = charsetName;
		this.m_Out = out;
	}

	/**
	 * Loads appropriate CharsetEncoder for a given charset
	 * @throws UnsupportedEncodingException
	 */
	protected void loadEncoder() throws UnsupportedEncodingException {
		// A charset is resolved from the name only when no charset or encoder was given to the
		// constructor.
		if (m_cs == null && m_Encoder == null) {
			m_cs = Charset.forName(m_csName);
		}
		if (m_Encoder == null) {
	        m_Encoder = m_cs.newEncoder();
		}
	}
	
	
	/**
	 * Based on the currently used CharsetEncoder, this method writes a String
	 * and *forces* the field to a defined number of bytes.
	 * @throws IOException 
	 * @see OutputStreamWriter
	 */
	public void writeField(String streamString, int fieldSize) throws IOException, UnsupportedEncodingException {
		
		writeField(streamString.toCharArray(), 0, streamString.length(), fieldSize);
	}


	/**
	 * Based on the currently used CharsetEncoder, this method writes a String
	 * and *forces* the field to a defined number of bytes.
	 * @throws IOException 
	 * @see OutputStreamWriter
	 */
	public void writeField(String streamString, int offset, int size, int fieldSize) throws IOException, UnsupportedEncodingException {
		
		writeField(streamString.toCharArray(), offset, size, fieldSize);
	}
	

	/**
	 * Based on the currently used CharsetEncoder, this method writes a String
	 * and *forces* the field to a defined number of bytes.
	 * @throws IOException 
	 * @see OutputStreamWriter
	 */
	public void writeField(char[] streamString, int fieldSize) throws IOException, UnsupportedEncodingException {
		
		writeField(streamString, 0, streamString.length, fieldSize);
	}
	
	
	/**
	 * Based on the currently used CharsetEncoder, this method writes a String
	 * and *forces* the field to a defined number of bytes.
	 * @throws IOException 
	 * @see OutputStreamWriter
	 */
	public void writeField(char[] streamString, int offset, int size, int fieldSize) throws IOException, UnsupportedEncodingException {
		
		// A zero-width field writes nothing, and this check comes before validation and encoder
		// loading.
		if (fieldSize == 0) {
			return;
		}
		
		if (fieldSize < 0) {
			throw new IllegalArgumentException();
		}
		
		loadEncoder();
		
		CharBuffer cb = CharBuffer.wrap(streamString, offset, size);
		
		byte[] out = new byte[fieldSize];
		
		ByteBuffer outb = ByteBuffer.wrap(out);
		// The shared encoder is reset before each field so that state from a previous field or
		// from calculateSize does not carry over.
		m_Encoder.reset();
		// The output buffer is exactly fieldSize bytes, so overflow means the text does not fit in
		// the field. For example, three two-byte characters need 6 bytes and overflow a 5-byte
		// field.
		CoderResult result = m_Encoder.encode(cb, outb, true);
		// Flushing writes the closing shift or escape of a stateful charset.
		if (result.isUnderflow()) {
			result = m_Encoder.flush(outb);
		}

		if (result.isOverflow()) {
			throw new FieldOverflowException();
		}
		// A character the charset cannot encode fails the field instead of truncating it.
		if (result.isError()) {
			result.throwException();
		}
		
		// What write(char[]) left buffered goes out first. All fieldSize bytes are written even
		// when the text is shorter; the unused tail stays zero, which pads the field.
		flush();
		m_Out.write(out, 0, fieldSize);
		m_Out.flush();
		
		return;
	}

	
	/**
	 * Calculates the field size which would be necessary to hold a given String with
	 * the current CharsetEncoder.
	 * 
	 * @param streamString String to be written
	 * @return number of bytes necessary to encode String with current CharsetEncoder
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	public int calculateSize(String streamString) throws IOException, UnsupportedEncodingException {
		return calculateSize(streamString, 0, streamString.length());
	}
	
	
	/**
	 * Calculates the field size which would be necessary to hold a given String with
	 * the current CharsetEncoder.
	 * @param streamString String to be written
	 * @param offset Offset start index
	 * @param size String's length
	 * @return number of bytes necessary to encode String with current CharsetEncoder
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	public int calculateSize(String streamString, int offset, int size) throws IOException, UnsupportedEncodingException {
		
		return calculateSize(streamString.toCharArray(), offset, size);
	}
		

	/**
	 * @see OutputStreamWriter
	 * NOTE: since a String has an associated size, calling this method is actually
	 * equivalent to calling
	 * writeField(String, calculateSize(String))
	 *  
	 * @throws IOException 
	 * @see OutputStreamWriter
	 */
	public void write(String string) throws IOException, UnsupportedEncodingException {
		// The field size is measured first so the field is exactly as wide as the encoded string
		// and never overflows.
		writeField(string, calculateSize(string));
	}

	
	/**
	 * Calculates the field size which would be necessary to hold a given char array with
	 * the current CharsetEncoder.
	 * @param streamString chars to be written
	 * @return number of bytes necessary to encode the chars with current CharsetEncoder
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	public int calculateSize(char[] streamString) throws IOException, UnsupportedEncodingException {
		return calculateSize(streamString, 0, streamString.length);
	}
	
	
	
	/**
	 * Calculates the field size which would be necessary to hold a given char array with
	 * the current CharsetEncoder.
	 * @param streamString chars to be written
	 * @param offset Offset start index
	 * @param size number of chars
	 * @return number of bytes necessary to encode the chars with current CharsetEncoder
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	public int calculateSize(char[] streamString, int offset, int size) throws IOException, UnsupportedEncodingException {
		
		loadEncoder();
		
		CharBuffer cb = CharBuffer.wrap(streamString, offset, size);
		
		// The encoder is not reset before this one-shot encode. The limit of the result is the
		// encoded byte length.
		return m_Encoder.encode(cb).limit();
		
	}
}
