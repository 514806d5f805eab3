package com.wm.g11n.text;

import java.text.ParseException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * DUDE encoder: each character is XORed with the previous encoded character and written as 4-bit
 * base32 digits, where a value of 16 or more marks a continuation digit.
 */
public class DudeCoder extends ACECoder {

	final private static char ESCAPE_IN = '$';
	final private static char ESCAPE_OUT = '_';
	final private static String signature = "dq--" ;
	/**
	 * 32 symbols: indexes 0-15 end a character and 16-31 flag continuation, hence the "| 0x10"
	 * when encoding.
	 */
	final private static char[] base32 = {'a','b','c','d','e','f','g','h','i','j','k','m','n','p','q','r','s','t','u','v','w','x','y','z','2','3','4','5','6','7','8','9'} ;
	
	private CharSet unencodeChars ;

	private static ResourceBundle nxl_rb = ResourceBundle.getBundle("com.wm.g11n.resources.AceMessagesNXL");

	/** 
	 * ACECoder CTOR.
	 * Constructs a DudeCoder instance.
	 * @see ACECoder
	 */
	public DudeCoder() {
		super();
		try {
			unencodeChars = new CharSet(nxl_rb.getString("unencoded.characters"));
		} catch (MissingResourceException mre) {
			// Fallback when the bundle has no list: ASCII letters, digits and "@%-" pass through
			// unchanged in Java mode.
			unencodeChars = new CharSet("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@%-");
		}
	}
	
	/**
	 * Returns the name of the Coder
	 */
	public String getDisplayName() {
		return "DUDE";
	}

	/**
	 * Encodes a generic String into a "dude-quoted ASCII compatible string 
	 * @param text The String to be encoded
	 */
	public String encode(String text) throws ParseException {
		return encodeACE(text);
	}

	/**
	 * Decodes a "dude-quoted" ASCII string to a unicode
	 * @param text The String to be decoded
	 */
	public String decode(String text) throws ParseException {
		return decodeACE(text);
	}

	/**
	 * Returns the unencoded character list 
	 */
	public String getUnencodedChars() {
		return unencodeChars.toString();
	}
	
	/**
	 * Adds a character to the list of unencoded characters.
	 * encode() will not encode any char listed here
	 * Note that the list is not persistent, you've got to reset it at every coder instantiation
	 */
	public void addUnencodedCharacter(Character c) {
		unencodeChars.add(c);
	}
	
	/**
	 * Sets the unencoded character list to chars
	 * Note that the list is not persistent, you've got to reset it at every coder instantiation
	 */
	public void setUnencodedChars(String chars) {
		unencodeChars.clear();
		unencodeChars.addAll(chars);
	}
	
	/**
	 * Encodes a String using a "dude-quoted" ASCII notation.
	 * The first encoded character is xored with 96, each subsequent one
	 * with the previously encoded character.
	 * The xored value is then written in base32, four bits per digit,
	 * every digit but the last one flagged as a continuation digit.
	 */
	private String encodeACE(String text) throws ParseException {
		
		int pos = containsControls(text);
		if (pos != -1) {
			// Control characters are rejected, and the error offset is the index of the first one.
			throw new ParseException(text,pos);
		}
		
		boolean escaped = false;
		char  previous = 96;
		StringBuffer out = new StringBuffer();
		
		// Prepend the dude signature, except if the mode is set to Java
		if (! javaMode ) out.append(signature);

		char[] chars = text.toCharArray(); 
		
		for (int i = 0; i < chars.length; i++) {
			// Plain characters pass through only in Java mode; otherwise everything is encoded, so
			// the output is all base32 after the signature.
			if (unencodeChars.contains(chars[i]) && javaMode) {
				//To keep Java code readable, the unencodedCharacters defined are kept unchanged
				if (! escaped) {
					//.. appends the value
					out.append(chars[i]) ;
				} else {
					escaped = false;
					out.append(ESCAPE_OUT);
					//.. appends the value
					out.append(chars[i]) ;
				}
			} else {
				//To keep Java code readable, encoded runs are enclosed in escape characters
				if (! escaped && javaMode) { //initiate escape
					escaped = true;
					out.append(ESCAPE_IN);
				}
				//start actual encoding here.
				//   1 apply xor in the ACE form of the character
				//   2 convert it to base32
                int letter = previous ^ chars[i];
				int len = 1;
				for (int myVal = letter>>4; myVal!= 0; myVal = myVal>>4) {
					len++;
				} 
				
				char[] base = new char[len];
				base[base.length-1] = base32[ letter & 0x0F];
				for (int j = base.length -1 ; j > 0; j--) {
					letter = letter >>4;
					base[j-1] =  base32[ (letter & 0x0F) | 0x10 ];
				}
				//appends the value
				for (int k = 0; k < base.length; k++ ) {
						out.append(base[k]);
				}
				// previous advances only over encoded characters, so unencoded characters in
				// between do not reset the XOR chain.
				previous = chars[i];
			}
		}
		// An open encoded run is closed at the end so the decoder leaves escaped mode.
		if (escaped && javaMode) out.append(ESCAPE_OUT);
		return out.toString() ; 
	}

	/**
	 * Decodes a dude-quoted ASCII String
	 */
	private String decodeACE(String text) throws ParseException {
		
		boolean escaped = false;
		if (! javaMode) {
			//checks for the dude signature
			escaped = true;
			if (text.startsWith(signature)) text = text.substring(signature.length());
		}
		
		int previous = 96;
		StringBuffer out = new StringBuffer();
		char [] chars;  
		
		chars = text.toCharArray();
		for (int i = 0 ; i < chars.length ; i++ ) {
			if (chars[i] == ESCAPE_IN) {
				if (escaped) {
					escaped = false;
				} else {
					escaped = true;
				}
			} else if (chars[i] == ESCAPE_OUT) {
				if (escaped) {
					escaped = false;
				} else {
					out.append(chars[i]);
				}
			} else {
				if (! escaped) {
					out.append(chars[i]);
				} else {
					try {
						int val = 0;
						char c = chars[i];
						while (true) {
							int in = baseDecode(c);
							if (in >= 0) val = val<<4 | (in&0xF);
							// a digit without the continuation flag ends the character
							if (in>>4 == 0) break;
							// A trailing continuation digit with nothing after it runs off the
							// end and fails as malformed input.
							c = chars[++i];
						}
						previous = previous ^ val;
						out.append((char) previous);
					} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException iae) {
						throw new ParseException(text,i);
					}
				}
			}
		}
		return out.toString() ; 
	}
	
	/**
	 * Decodes base32 to int
	 * @param int c : the base32 encoded char
	 */
    private int baseDecode(int c) throws IllegalArgumentException{

		if (c < 0x32) 			throw new IllegalArgumentException();
		if (c <= 0x39) 			return ( c - 26);
		if (c > 0x7A)	 		throw new IllegalArgumentException();
		if (c >= 0x6F) 			return ( c - 99);
		if (c >= 0x6C) 			return ( c - 98);
		if (c >= 0x61) 			return ( c - 97);
		throw new IllegalArgumentException();
    }


	private int containsControls(String s) {
		char[] chars = s.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			if (Character.isISOControl(chars[j])) return j;
		}
		return -1;
	}	
	
	public boolean coderHasJavaMode() {
		return true;
	}	
}
