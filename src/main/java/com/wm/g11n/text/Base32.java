package com.wm.g11n.text;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.ResourceBundle;

/**
 * Base32 of RACE and LACE: five bits a character from the alphabet a-z2-7, no padding.
 */
public class Base32 {
	private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz234567";

	public static String encode(byte[] data) {
		StringBuffer out = new StringBuffer();
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < data.length; i++) {
			// Only the low bits are read, so older bits shifted out of the int do no harm; at most
			// 12 bits are pending.
			buffer = (buffer << 8) | (data[i] & 0xFF);
			bits += 8;
			while (bits >= 5) {
				out.append(ALPHABET.charAt((buffer >> (bits - 5)) & 0x1F));
				bits -= 5;
			}
		}
		// The last group is padded with zero bits on the right. E.g. the byte 0xFF gives 11111 and
		// 111|00, i.e. "74".
		if (bits > 0) out.append(ALPHABET.charAt((buffer << (5 - bits)) & 0x1F));
		return out.toString();
	}

	/**
	 * Decodes letters in either case.
	 * @throws ParseException for a character outside the alphabet, a length that no byte count
	 * gives, or bits left over at the end that are not zero
	 */
	public static byte[] decode(String text) throws ParseException {
		ResourceBundle messages = ResourceBundle.getBundle("com.wm.g11n.resources.Base32Messages");
		// Leftover bits of 5 or more mean a whole character with no byte: lengths 1, 3 and 6 (rest
		// 5, 7, 6) are refused, lengths 2, 4, 5, 7 and 8 are accepted.
		int rest = (text.length() * 5) % 8;
		if (rest >= 5) throw new ParseException(messages.getString("errorCanonicalLength"), text.length());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < text.length(); i++) {
			// Lower-casing first makes upper-case letters decode too.
			int value = ALPHABET.indexOf(Character.toLowerCase(text.charAt(i)));
			if (value < 0) throw new ParseException(messages.getString("errorInvalidChar "), i);
			buffer = (buffer << 5) | value;
			bits += 5;
			if (bits >= 8) {
				out.write((buffer >> (bits - 8)) & 0xFF);
				bits -= 8;
			}
		}
		// The padding bits must be zero, so each byte string has one text: "74" decodes, "75" does
		// not.
		if ((buffer & ((1 << bits) - 1)) != 0)
			throw new ParseException(messages.getString("errorCanonicalEnd "), text.length());
		return out.toByteArray();
	}
}
