package com.wm.g11n.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * A replacement for standard <code>InputStreamReader</code> which
 * reads fields of a fixed number of bytes. See the documentation of
 * {@link wmOutputStreamWriter} for further details
 * 
 *
 */
public class wmInputStreamReader extends InputStreamReader{

    InputStream m_In;
    CharsetDecoder m_Decoder;
    Charset m_cs;
    String m_csName;
    
    /**
     * The default encoding name is taken from the superclass so that loadDecoder can resolve it
     * later.
     */
    public wmInputStreamReader(InputStream in) {
        super(in);
        m_In = in;
        m_csName = this.getEncoding();
    }

    public wmInputStreamReader(InputStream in, Charset cs) {
        super(in, cs);
        m_In = in;
        m_cs = cs;
    }

    public wmInputStreamReader(InputStream in, CharsetDecoder dec) {
        super(in, dec);
        m_In = in;
        m_Decoder = dec;
    }

    public wmInputStreamReader(InputStream in, String charsetName) throws UnsupportedEncodingException {
        super(in, charsetName);
        m_In = in;
        m_csName = charsetName;
    }
    
    
	/**
	 * Loads appropriate CharsetDecoder for a given charset
	 * @throws UnsupportedEncodingException
	 */
	protected void loadDecoder() throws UnsupportedEncodingException {
		// Only one of charset, decoder or charset name is set by a constructor; the charset is
		// resolved from the name only when no charset or decoder was given.
		if (m_cs == null && m_Decoder == null) {
			m_cs = Charset.forName(m_csName);
		}
		if (m_Decoder == null) {
	        m_Decoder = m_cs.newDecoder();
		}
	}
	
	
	/**
	 * Based on the currently used CharsetDecoder, this method reads a field
	 * of a defined number of bytes into the given char array.
	 * @throws IOException 
	 * @see InputStreamReader
	 */
	public int readField(char[] chars, int offset, int size, int fieldSize) throws IOException {
		// clear out the buffer
		for (int i=offset; i<size+offset; i++) {
			// Only the slots offset to offset+size are zeroed, so chars left over from an earlier,
			// longer field do not survive a shorter decode.
			chars[i] = 0;
		}
		
		loadDecoder();

		int ch;
		byte[] bytes = new byte[fieldSize];
		
		// Reads until the field is full; only a field cut short by the end of the stream keeps
		// zero trailing bytes, and they are decoded too.
		ch = m_In.readNBytes(bytes, 0, fieldSize);
		if (ch == 0 && fieldSize > 0) {
			throw new EOFException();
		}
		
		// The decoded chars are copied from offset, at most size of them.
		CharBuffer decoded = m_Decoder.decode(ByteBuffer.wrap(bytes));
		decoded.get(chars, offset, Math.min(size, decoded.remaining()));

		// The returned value is the byte count read, not the number of chars decoded.
		return ch;
	}

	
	/**
	 * Based on the currently used CharsetDecoder, this method reads a String
	 * from a field of a defined number of bytes.
	 * @throws IOException 
	 * @see InputStreamReader
	 */
	public String readField(int fieldSize) throws IOException {
		
		loadDecoder();
		
		byte[] bytes = new byte[fieldSize];
		
		// Reads until the field is full; the whole fieldSize buffer is decoded, so a field cut short
		// by the end of the stream ends in zero characters.
		if (m_In.readNBytes(bytes, 0, fieldSize) == 0 && fieldSize > 0) {
			throw new EOFException();
		}
		
		return m_Decoder.decode(ByteBuffer.wrap(bytes)).toString();
	}

}
