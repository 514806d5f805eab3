package com.wm.g11n.text;

import com.wm.g11n.ui.DEBUG;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

/**
 * The non-colonized name coder implements the escape-coding scheme for XML names.
 * <p>
 * It provides methods to determine if a character is a valid name-character, to validate
 * symbol names and to encode/decode the escaped characters of attribute and local names.
 */
public class NCNameCoder {
	public static int XML_10 = 1;
	public static int XML_11 = 2;
	
	private static int[][] Letter = {{0x41, 0x5A}, {0x61, 0x7A}, {0xC0, 0xD6}, {0xD8, 0xF6}, {0xF8, 0xFF}, {0x100, 0x131}, {0x134, 0x13E}, {0x141, 0x148}, {0x14A, 0x17E}, {0x180, 0x1C3}, {0x1CD, 0x1F0}, {0x1F4, 0x1F5}, {0x1FA, 0x217}, {0x250, 0x2A8}, {0x2BB, 0x2C1}, {0x386, 0x386}, {0x388, 0x38A}, {0x38C, 0x38C}, {0x38E, 0x3A1}, {0x3A3, 0x3CE}, {0x3D0, 0x3D6}, {0x3DA, 0x3DA}, {0x3DC, 0x3DC}, {0x3DE, 0x3DE}, {0x3E0, 0x3E0}, {0x3E2, 0x3F3}, {0x401, 0x40C}, {0x40E, 0x44F}, {0x451, 0x45C}, {0x45E, 0x481}, {0x490, 0x4C4}, {0x4C7, 0x4C8}, {0x4CB, 0x4CC}, {0x4D0, 0x4EB}, {0x4EE, 0x4F5}, {0x4F8, 0x4F9}, {0x531, 0x556}, {0x559, 0x559}, {0x561, 0x586}, {0x5D0, 0x5EA}, {0x5F0, 0x5F2}, {0x621, 0x63A}, {0x641, 0x64A}, {0x671, 0x6B7}, {0x6BA, 0x6BE}, {0x6C0, 0x6CE}, {0x6D0, 0x6D3}, {0x6D5, 0x6D5}, {0x6E5, 0x6E6}, {0x905, 0x939}, {0x93D, 0x93D}, {0x958, 0x961}, {0x985, 0x98C}, {0x98F, 0x990}, {0x993, 0x9A8}, {0x9AA, 0x9B0}, {0x9B2, 0x9B2}, {0x9B6, 0x9B9}, {0x9DC, 0x9DD}, {0x9DF, 0x9E1}, {0x9F0, 0x9F1}, {0xA05, 0xA0A}, {0xA0F, 0xA10}, {0xA13, 0xA28}, {0xA2A, 0xA30}, {0xA32, 0xA33}, {0xA35, 0xA36}, {0xA38, 0xA39}, {0xA59, 0xA5C}, {0xA5E, 0xA5E}, {0xA72, 0xA74}, {0xA85, 0xA8B}, {0xA8D, 0xA8D}, {0xA8F, 0xA91}, {0xA93, 0xAA8}, {0xAAA, 0xAB0}, {0xAB2, 0xAB3}, {0xAB5, 0xAB9}, {0xABD, 0xABD}, {0xAE0, 0xAE0}, {0xB05, 0xB0C}, {0xB0F, 0xB10}, {0xB13, 0xB28}, {0xB2A, 0xB30}, {0xB32, 0xB33}, {0xB36, 0xB39}, {0xB3D, 0xB3D}, {0xB5C, 0xB5D}, {0xB5F, 0xB61}, {0xB85, 0xB8A}, {0xB8E, 0xB90}, {0xB92, 0xB95}, {0xB99, 0xB9A}, {0xB9C, 0xB9C}, {0xB9E, 0xB9F}, {0xBA3, 0xBA4}, {0xBA8, 0xBAA}, {0xBAE, 0xBB5}, {0xBB7, 0xBB9}, {0xC05, 0xC0C}, {0xC0E, 0xC10}, {0xC12, 0xC28}, {0xC2A, 0xC33}, {0xC35, 0xC39}, {0xC60, 0xC61}, {0xC85, 0xC8C}, {0xC8E, 0xC90}, {0xC92, 0xCA8}, {0xCAA, 0xCB3}, {0xCB5, 0xCB9}, {0xCDE, 0xCDE}, {0xCE0, 0xCE1}, {0xD05, 0xD0C}, {0xD0E, 0xD10}, {0xD12, 0xD28}, {0xD2A, 0xD39}, {0xD60, 0xD61}, {0xE01, 0xE2E}, {0xE30, 0xE30}, {0xE32, 0xE33}, {0xE40, 0xE45}, {0xE81, 0xE82}, {0xE84, 0xE84}, {0xE87, 0xE88}, {0xE8A, 0xE8A}, {0xE8D, 0xE8D}, {0xE94, 0xE97}, {0xE99, 0xE9F}, {0xEA1, 0xEA3}, {0xEA5, 0xEA5}, {0xEA7, 0xEA7}, {0xEAA, 0xEAB}, {0xEAD, 0xEAE}, {0xEB0, 0xEB0}, {0xEB2, 0xEB3}, {0xEBD, 0xEBD}, {0xEC0, 0xEC4}, {0xF40, 0xF47}, {0xF49, 0xF69}, {0x10A0, 0x10C5}, {0x10D0, 0x10F6}, {0x1100, 0x1100}, {0x1102, 0x1103}, {0x1105, 0x1107}, {0x1109, 0x1109}, {0x110B, 0x110C}, {0x110E, 0x1112}, {0x113C, 0x113C}, {0x113E, 0x113E}, {0x1140, 0x1140}, {0x114C, 0x114C}, {0x114E, 0x114E}, {0x1150, 0x1150}, {0x1154, 0x1155}, {0x1159, 0x1159}, {0x115F, 0x1161}, {0x1163, 0x1163}, {0x1165, 0x1165}, {0x1167, 0x1167}, {0x1169, 0x1169}, {0x116D, 0x116E}, {0x1172, 0x1173}, {0x1175, 0x1175}, {0x119E, 0x119E}, {0x11A8, 0x11A8}, {0x11AB, 0x11AB}, {0x11AE, 0x11AF}, {0x11B7, 0x11B8}, {0x11BA, 0x11BA}, {0x11BC, 0x11C2}, {0x11EB, 0x11EB}, {0x11F0, 0x11F0}, {0x11F9, 0x11F9}, {0x1E00, 0x1E9B}, {0x1EA0, 0x1EF9}, {0x1F00, 0x1F15}, {0x1F18, 0x1F1D}, {0x1F20, 0x1F45}, {0x1F48, 0x1F4D}, {0x1F50, 0x1F57}, {0x1F59, 0x1F59}, {0x1F5B, 0x1F5B}, {0x1F5D, 0x1F5D}, {0x1F5F, 0x1F7D}, {0x1F80, 0x1FB4}, {0x1FB6, 0x1FBC}, {0x1FBE, 0x1FBE}, {0x1FC2, 0x1FC4}, {0x1FC6, 0x1FCC}, {0x1FD0, 0x1FD3}, {0x1FD6, 0x1FDB}, {0x1FE0, 0x1FEC}, {0x1FF2, 0x1FF4}, {0x1FF6, 0x1FFC}, {0x2126, 0x2126}, {0x212A, 0x212B}, {0x212E, 0x212E}, {0x2180, 0x2182}, {0x3041, 0x3094}, {0x30A1, 0x30FA}, {0x3105, 0x312C}, {0xAC00, 0xD7A3}};
	private static int[][] Ideographic = {{0x3007, 0x3007}, {0x3021, 0x3029}, {0x4E00, 0x9FA5}};
	private static int[][] Combining = {{0x300, 0x345}, {0x360, 0x361}, {0x483, 0x486}, {0x591, 0x5A1}, {0x5A3, 0x5B9}, {0x5BB, 0x5BD}, {0x5BF, 0x5BF}, {0x5C1, 0x5C2}, {0x5C4, 0x5C4}, {0x64B, 0x652}, {0x670, 0x670}, {0x6D6, 0x6DC}, {0x6DD, 0x6DF}, {0x6E0, 0x6E4}, {0x6E7, 0x6E8}, {0x6EA, 0x6ED}, {0x901, 0x903}, {0x93C, 0x93C}, {0x93E, 0x94C}, {0x94D, 0x94D}, {0x951, 0x954}, {0x962, 0x963}, {0x981, 0x983}, {0x9BC, 0x9BC}, {0x9BE, 0x9BE}, {0x9BF, 0x9BF}, {0x9C0, 0x9C4}, {0x9C7, 0x9C8}, {0x9CB, 0x9CD}, {0x9D7, 0x9D7}, {0x9E2, 0x9E3}, {0xA02, 0xA02}, {0xA3C, 0xA3C}, {0xA3E, 0xA3E}, {0xA3F, 0xA3F}, {0xA40, 0xA42}, {0xA47, 0xA48}, {0xA4B, 0xA4D}, {0xA70, 0xA71}, {0xA81, 0xA83}, {0xABC, 0xABC}, {0xABE, 0xAC5}, {0xAC7, 0xAC9}, {0xACB, 0xACD}, {0xB01, 0xB03}, {0xB3C, 0xB3C}, {0xB3E, 0xB43}, {0xB47, 0xB48}, {0xB4B, 0xB4D}, {0xB56, 0xB57}, {0xB82, 0xB83}, {0xBBE, 0xBC2}, {0xBC6, 0xBC8}, {0xBCA, 0xBCD}, {0xBD7, 0xBD7}, {0xC01, 0xC03}, {0xC3E, 0xC44}, {0xC46, 0xC48}, {0xC4A, 0xC4D}, {0xC55, 0xC56}, {0xC82, 0xC83}, {0xCBE, 0xCC4}, {0xCC6, 0xCC8}, {0xCCA, 0xCCD}, {0xCD5, 0xCD6}, {0xD02, 0xD03}, {0xD3E, 0xD43}, {0xD46, 0xD48}, {0xD4A, 0xD4D}, {0xD57, 0xD57}, {0xE31, 0xE31}, {0xE34, 0xE3A}, {0xE47, 0xE4E}, {0xEB1, 0xEB1}, {0xEB4, 0xEB9}, {0xEBB, 0xEBC}, {0xEC8, 0xECD}, {0xF18, 0xF19}, {0xF35, 0xF35}, {0xF37, 0xF37}, {0xF39, 0xF39}, {0xF3E, 0xF3E}, {0xF3F, 0xF3F}, {0xF71, 0xF84}, {0xF86, 0xF8B}, {0xF90, 0xF95}, {0xF97, 0xF97}, {0xF99, 0xFAD}, {0xFB1, 0xFB7}, {0xFB9, 0xFB9}, {0x20D0, 0x20DC}, {0x20E1, 0x20E1}, {0x302A, 0x302F}, {0x3099, 0x3099}, {0x309A, 0x309A}};
	private static int[][] Digit = {{0x30, 0x39}, {0x660, 0x669}, {0x6F0, 0x6F9}, {0x966, 0x96F}, {0x9E6, 0x9EF}, {0xA66, 0xA6F}, {0xAE6, 0xAEF}, {0xB66, 0xB6F}, {0xBE7, 0xBEF}, {0xC66, 0xC6F}, {0xCE6, 0xCEF}, {0xD66, 0xD6F}, {0xE50, 0xE59}, {0xED0, 0xED9}, {0xF20, 0xF29}};
	private static int[][] Extender = {{0xB7, 0xB7}, {0x2D0, 0x2D0}, {0x2D1, 0x2D1}, {0x387, 0x387}, {0x640, 0x640}, {0xE46, 0xE46}, {0xEC6, 0xEC6}, {0x3005, 0x3005}, {0x3031, 0x3035}, {0x309D, 0x309E}, {0x30FC, 0x30FE}};
	
	private static int[][] NameStart = {{0x41, 0x5A}, {0x5F, 0x5F}, {0x61, 0x7A}, {0xC0, 0xD6}, {0xD8, 0xF6}, {0xF8, 0x2FF}, {0x370, 0x37D}, {0x37F, 0x1FFF}, {0x200C, 0x200D}, {0x2070, 0x218F}, {0x2C00, 0x2FEF}, {0x3001, 0xD7FF}, {0xF900, 0xFDCF}, {0xFDF0, 0xFFFD}, {0x10000, 0xEFFFF}};
	private static int[][] NameChar = {{0x2D, 0x2D}, {0x2E, 0x2E}, {0x30, 0x39}, {0xB7, 0xB7}, {0x300, 0x36F}, {0x203F, 0x2040}};
	
	/**
	 * Checks if the character is allowed to follow the first one in a name in XML 1.0 documents.
	 */
	public static boolean bodyChar(int ch) {
		return bodyChar(ch, XML_10);
	}
	/**
	 * Determines if the character is allowed to follow the first one in a name in the specified XML document.
	 */
	public static boolean bodyChar(int ch, int xmlVersion) {
		// Versions are compared by value against XML_10 and XML_11; any other number throws.
		if (xmlVersion == XML_10) {
			return  ch == 0x2e || 
				ch == 0x2d || 
				ch == 0x5f ||
				belongsTo(ch, Letter) || 
				belongsTo(ch, Ideographic) ||
				belongsTo(ch, Digit) ||
				belongsTo(ch, Combining) ||
				belongsTo(ch, Extender);
			
		} else if (xmlVersion == XML_11) {
			// XML 1.1 body characters are the start characters plus the extra NameChar ranges.
			return belongsTo(ch, NameStart) || belongsTo(ch, NameChar);
		} else {
			throw new IllegalArgumentException("Invalid XML version");
		}
	}
	/**
	 * Checks if the character is allowed to be the first one in a name in XML 1.0 documents.
	 */
	public static boolean headChar(int ch) {
		return headChar(ch, XML_10);
	}
	
	/**
	 * Determines if the character is allowed to be the first one in a name in the specified XML document.
	 */
	public static boolean headChar(int ch, int xmlVersion) {
		if (xmlVersion == XML_10) {
			// Under XML 1.0 a name may begin only with an underscore, a Letter or an Ideographic
			// character; digits, combining marks and extenders are body-only.
			return ch == 0x5f || 
					belongsTo(ch, Letter) ||
					belongsTo(ch, Ideographic);
		} else if (xmlVersion == XML_11) {
			return belongsTo(ch, NameStart);
		} else {
			throw new IllegalArgumentException("Invalid XML version");
		}
	}
	
	/**
	 * Validates the given name. Only XML 1.0 rules are used for this method.
	 * 
	 * @param name The name to be validated.
	 */
	public static boolean validate(String name) {
		return validate(name, XML_10);
	}
	
	/**
	 * Validates the given name.
	 * 
	 * @param name The name to be validated.
	 * @param xmlVersion The XML version to use for name validation.
	 */
	public static boolean validate(String name, int xmlVersion) {
		if (name == null || name.length() == 0) return false;
		// First, we mask any valid coded symbols so that they will pass round-trip validation
		name = name.replaceAll("_[xX]", "A");
		// A name is valid only when encoding leaves it unchanged; this also rejects names starting
		// with "XML", which encode always rewrites.
		return encode(name, xmlVersion).equals(name);
	}
	
	/**
	 * Performs escape-coding using the XML 1.0 name rules. Any character that does
	 * not match the rules is encoded. The encode method escape-codes symbols containing these characters. 
	 * <p>
	 * <b>NOTE:</b> This method looks for character combinations that represent encoded characters. This may cause 
	 * decode of the symbol to behave in an unexpected way.
	 * 
	 * @param symbol The symbol to be encoded.
	 * @return The encoded symbol.
	 */
	public static String encode(String symbol) {
		return encode(symbol, XML_10);
	}
	
	/**
	 * Performs escape-coding using the name rules of the given XML version. Any character that does
	 * not match the rules is encoded. The encode method escape-codes symbols containing these characters. 
	 * <p>
	 * <b>NOTE:</b> This method looks for character combinations that represent encoded characters. This may cause 
	 * decode of the symbol to behave in an unexpected way.
	 * 
	 * @param symbol The symbol to be encoded.
	 * @param xmlVersion The XML version rules to use for encoding.
	 * @return The encoded symbol.
	 */
	public static String encode(String symbol, int xmlVersion) {
		if (symbol == null) return null;
		int len = symbol.length();
		StringBuffer buf = new StringBuffer();
		StringCharacterIterator i = new StringCharacterIterator(symbol);
		char ch = i.first();
		
		// Holds a lead surrogate in lChar until the next char shows whether it forms a valid pair.
		boolean isInSurrogate = false;
		char lChar = 0;
		boolean isHead = true;
		while(ch != CharacterIterator.DONE) {
			// Every underscore of a run is checked, since any of them may come before an x.
			while (ch == '_') {
				buf.append(ch);
				ch = i.next();
				isHead = false; // cant be at head since an underscore is there
				if (ch != CharacterIterator.DONE) {
					if (ch == 'x' || ch == 'X') {
						// An underscore followed by x or X would read as an escape on decode, so
						// the underscore itself is escaped: "_x" becomes "_x005F_x", which decodes
						// back to "_x".
						buf.append("x005F_");
					}
				} else {
					// A trailing underscore is already copied, so encoding ends here.
					break;
				}
			}
			if (ch == CharacterIterator.DONE) break;
			if (ch >= '\ud800' && ch <= '\udfff') {
				if (ch > '\ud7ff' && ch < '\udc00') {
					// A second lead in a row means the earlier one has no partner; it is escaped
					// on its own and the new lead takes its place.
					if (isInSurrogate) {
						// commit lead
						String sVal = "0000" + Integer.toHexString(lChar).toUpperCase();
						buf.append("_x" + sVal.substring(sVal.length()-4) + "_");
						isHead = false;
						// replace lead with current
					}
					DEBUG.println("NCNameCoder: encode: found lead surrogate");
					isInSurrogate = true;
					lChar = ch;
				} else {
					if (isInSurrogate) {
						DEBUG.println("NCNameCoder: encode: inSurrogate with " + Integer.toHexString(ch) + " " + Integer.toHexString(lChar));
						// Combines the surrogate pair into one code point, e.g. D83D DE00 gives
						// 0x10000 + (0x3D << 10) + 0x200 = 0x1F600.
						int scalar = 0x10000 + (((int)lChar-0xd800)<<10) + ((int)ch - 0xdc00);
						if ((!isHead && bodyChar(scalar, xmlVersion)) || (isHead && headChar(scalar, xmlVersion))) {
							buf.append(lChar);
							buf.append(ch);
						} else {
							// Supplementary code points are written with six hex digits, e.g.
							// "_x01F600_", so the escape spans eight characters between
							// underscores, one of the two lengths unescapeNext accepts.
							String sVal = "000000" + Integer.toHexString(scalar).toUpperCase();
							buf.append("_x" + sVal.substring(sVal.length()-6) + "_");
						}
						isInSurrogate = false;
						lChar = 0;
					} else {
						// bad surrogate encoding
						String sVal = "0000" + Integer.toHexString((int)ch).toUpperCase();
						buf.append("_x" + sVal.substring(sVal.length()-4) + "_");
					}
				}
			} else {
				if (isInSurrogate) {
					// dump lead - bad encoding
					String sVal = "0000" + Integer.toHexString(lChar).toUpperCase();
					buf.append("_x" + sVal.substring(sVal.length()-4) + "_");
					isInSurrogate = false;
					lChar = 0;
				}
				if ((!isHead && bodyChar(ch, xmlVersion)) || (isHead && headChar(ch, xmlVersion))) {
					buf.append(ch);
				} else {
					// BMP characters are padded to four hex digits, e.g. a space becomes
					// "_x0020_".
					String sVal = "0000" + Integer.toHexString((int)ch).toUpperCase();
					buf.append("_x" + sVal.substring(sVal.length()-4) + "_");
				}
			}
			ch = i.next();
			// A pending lead surrogate keeps the head flag set, so the whole pair is checked
			// against head rules; after any other character the flag stays false.
			isHead = isHead && isInSurrogate; // still at head only while a lead surrogate is pending
		}
		// A lead surrogate at the very end has no partner and is escaped the same way.
		if (isInSurrogate) {
			// dump lead - bad encoding
			String sVal = "0000" + Integer.toHexString(lChar).toUpperCase();
			buf.append("_x" + sVal.substring(sVal.length()-4) + "_");
		}
		// A name may not begin with "XML" in any case, so its first character is swapped for its
		// escape, e.g. "xmlData" becomes "_x0078_mlData". This works on the output buffer because
		// a leading x or X is always copied through unchanged as a head letter.
		if (len >= 3 && symbol.toUpperCase().startsWith("XML")) {
			if (symbol.charAt(0) == 'x') {
				buf.replace(0, 1, "_x0078_");
			} else {
				buf.replace(0, 1, "_x0058_");
			}
		}
		return buf.toString();
	}
	
	/**
	 * Replaces the next hex-escaped character with a single character. If no character is explicitly named by numeric value
	 * then the buffer is not changed. 
	 * <p>
	 * Note that the buffer index is not returned. The buffer passed in must be dealt with in the following manner:
	 * <code>
	 * StringBuffer sb;
	 * while(unescapeNext(sb)) {
	 * 	// nothing to do here
	 * }
	 * 
	 * // sb now contains unescaped text
	 * </code>
	 * @param pattern The pattern in which escaped characters should be replaced with unescaped characters.
	 * @return <code>true</code> if a character has been replaced and a further escape sequence may follow
	 */
	public static boolean unescapeNext(StringBuffer pattern) {
		if (pattern == null) return false;
		if (pattern.length() == 0) return false;
		// Indexes come from this snapshot, which stays unchanged while the buffer is edited. That
		// is sound only because the method returns after the first replacement, so the next call
		// rescans the edited buffer.
		String str = pattern.toString();
		
		int idx = str.indexOf("_x");
		if (idx == -1) return false;
		while(idx != -1) {
			// Fewer than five characters remain, too short for "_x", four hex digits and "_", so
			// no escape can follow.
			if ((pattern.length() - idx) < 5) return false;
			// find the closing underscore
			int idx2 = str.indexOf("_", idx + 1);
			if (idx2 == -1) return false;
			// Only four- or six-digit escapes are accepted; the gap from "_x" to its closing
			// underscore must be 6 or 8, otherwise the search moves to the next "_x".
			if ((idx2 - idx) != 6 && (idx2 - idx) != 8) {
				idx = str.indexOf("_x", idx + 1);
				continue;
			}
			String sVal = pattern.substring(idx+2, idx2);
			try {
				int i = Integer.parseInt(sVal, 16);
				if (i > 0xffff) {
					// surrogates
					char[] chars = new char[2];
					chars[1] = (char)(0xdc00 + (1023 & i));
					chars[0] = (char)(0xd800 + ((i&(1023<<16))-1<<6) + (i>>10));
					pattern.replace(idx, idx2+1, new String(chars));
				} else if (i > -1) {
					pattern.delete(idx, idx2+1);
					pattern.insert(idx,(char)i);
				} else {
					// a negative value is left unchanged and the search moves on
					idx = str.indexOf("_x", idx + 1);
					continue;
				}
				idx = str.indexOf("_x", idx + 1);
				// Returns true only when the snapshot holds another "_x" after this one; the
				// caller then calls again to handle it.
				if (idx == -1) return false;
				return true;
			} catch (NumberFormatException nfe) {
				// Hex digits that do not parse are left in place and the search continues past
				// them.
				idx = str.indexOf("_x", idx + 1);
				DEBUG.println("moving to " + idx);
			}
		}
		return false;
	}

	/**
	 * Performs unescape-coding of escaped name characters. The decode method unescape-codes
	 * symbols containing these characters.
	 * @param symbol The symbol to be decoded.
	 * @return The decoded symbol. 
	 */
	public static String decode(String symbol) {
		if (symbol == null) return null;
		if (symbol.length() == 0) return symbol;
		// Without any "_x" there is nothing to unescape, so the same string is returned.
		if (symbol.indexOf("_x") == -1) return symbol;
		// One pass from left to right, so that a decoded underscore never starts another escape.
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		int idx;
		while ((idx = symbol.indexOf("_x", pos)) != -1) {
			int idx2 = symbol.indexOf('_', idx + 1);
			int value = -1;
			if (idx2 - idx == 6 || idx2 - idx == 8) {
				try {
					value = Integer.parseInt(symbol.substring(idx + 2, idx2), 16);
				} catch (NumberFormatException nfe) {
				}
			}
			if (value < 0 || value > 0x10FFFF) {
				sb.append(symbol, pos, idx + 1);
				pos = idx + 1;
			} else {
				sb.append(symbol, pos, idx).appendCodePoint(value);
				pos = idx2 + 1;
			}
		}
		return sb.append(symbol.substring(pos)).toString();
	}
	
	/**
	 * A method for determining whether a given value fits within a set of ranges. The set of ranges given in the first
	 * parameter must be sorted.
	 * @param i The value to be tested.
	 * @param set The set of ranges to be tested.
	 * @return A <code>boolean</code> value indicating whether the value fits within the set.
	 */
	private static boolean belongsTo(int i, int[][] set) {
		// Values below the first range cannot match, and the search loop below has nothing to
		// narrow in that case. The set must hold at least one range.
		if (set[0][0] > i) return false;
		
		int top = set.length - 1;
		int bot = 0;
		
		// binary search for the element
		while(bot < (top - 1)) {
			int mid = (bot + top)/2;
			
			if (set[mid][0] <= i) {
				// move bot to mid
				bot = mid;
			} else {
				// move top to mid
				top = mid;
			}
		}
		return (((set[top][0] <= i) && (set[top][1] >= i)) 
				|| ((set[bot][0] <= i) && (set[bot][1] >= i)));
	}
}
