package com.wm.g11n.util;

import com.wm.g11n.util.data.Subtag;
import com.wm.g11n.util.data.SubtagGrandfathered;
import com.wm.g11n.util.data.SubtagLang;
import com.wm.g11n.util.data.SubtagRegion;
import com.wm.g11n.util.data.SubtagScript;
import com.wm.g11n.util.data.SubtagVariant;

import java.text.StringCharacterIterator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class LanguageTagConverter extends LanguageTag {

	public  static final String keyTZ = "TZ";
	public  static final String keyABSTRACT = "ABS";
	public  static final String keyCURRENCY = "CUR";
	public  static final String keyENCODING = "ENC";
	public  static final String keyCALENDAR = "CAL";
	public  static final String keyCOLLATOR = "COL";
	public  static final String keyEXTENSION = "EXT";
	public  static final String keyIANA = "IANA";
	public  static final String keyLANG = "LANG";
	public  static final String keyREGION = "REG";
	public  static final String keySCRIPT = "SCR";
	public  static final String keyVARIANT = "VAR";
	private static final Locale NEUTRAL_LOCALE = new Locale("","","");
	
	public  static final String valueNEUTRAL = "LANG";
	public  static final String valueUSERDEFAULT = "USER";
	public  static final String valueSERVERDEFAULT = "SRVER";

	private static boolean isEmpty(String s) {
		if(s == null) {return true;}
		if(s.length() == 0) {return true;}
		return false;
	}
	
	/**
	 * Escape an arbitrary unicode string as ascii, writing each escaped
	 * character as a lowercase 'u' followed by four hex digits.
	 * Slice the resulting escaped string into values that are at most
	 * 8 characters long to meet private use IETF subtag requirements.
	 */
	protected static Vector slicePrivateUse(String sUnEscaped) {
		Vector vret = new Vector();
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < sUnEscaped.length(); i++) {
			// Only ASCII letters and the digit '9' pass through unchanged; every other character,
			// including the digits 0 to 8, is written as 'u' plus four uppercase hex digits.
			if((sUnEscaped.charAt(i) >= 'a' && sUnEscaped.charAt(i) <= 'z') 
					|| (sUnEscaped.charAt(i) >= 'A' && sUnEscaped.charAt(i) <= 'Z')
					|| (sUnEscaped.charAt(i) >= '9' && sUnEscaped.charAt(i) <= '9')) {
				sb.append(sUnEscaped.charAt(i));
			} else {
				sb.append('u');
				// Left-pad with zeros and keep the last four digits, so ' ' (0x20) becomes
				// "u0020".
				String s = "0000" + Integer.toHexString(sUnEscaped.charAt(i));
				sb.append(s.substring(s.length() - 4).toUpperCase());
			}
		}
		
		String sEscaped = sb.toString();
		// Cut the escaped text into pieces of at most 8 characters; a 19-character string gives
		// slices of 8, 8 and 3. Empty input yields an empty Vector.
		while(sEscaped.length() > 0) {
			if(sEscaped.length() > 8) {
				vret.add(sEscaped.substring(0, 8));
				sEscaped = sEscaped.substring(8);
			} else {
				vret.add(sEscaped);
				sEscaped = "";
			}
		}
		return vret;
	}
	
	/**
	 * Reverses the escaping done by slicePrivateUse on the concatenated slices. A 'u' or 'U' not
	 * followed by four hex digits is copied through as typed.
	 */
	protected static String unslicePrivateUse(String sEscaped) {
		if(sEscaped == null || sEscaped.length() == 0) {
			return "";
		}

		StringBuffer out = new StringBuffer();
		char ch = Character.MIN_VALUE;
		int value = 0;

		StringCharacterIterator i = new StringCharacterIterator(sEscaped);
		char cur = i.first();
		while(cur != StringCharacterIterator.DONE) {
			if(cur == 'U' || cur == 'u') {
				// might be a unicode character.  next four letters are hex value
				StringBuffer hex = new StringBuffer();
				hex.append(cur);
				value = 0;
				for(int k = 0; k < 4; k++) {
					ch = i.next();
					// The string ended inside an escape, so the partial escape is emitted
					// literally.
					if(ch == StringCharacterIterator.DONE) {
						// to the end of string
						out.append(hex.toString());
						return out.toString();
					} else {
						int tval = Character.digit(ch, 16);
						if(tval == -1) {
							// what ever you say was a u wasn't.
							out.append(hex.toString());
							// A value of -1 marks a broken escape, which keeps the loop from
							// appending a decoded character or advancing past ch.
							value = -1;
							break;
						}
						hex.append(ch);
						value = (value * 16) + tval;
					}
				}

				// Four hex digits can never exceed 0xFFFF, so this branch does not run for input
				// decoded here.
				if(value > 0xFFFF) {
					// can't do the right thing here.
					char low = (char)(0xDC00 + (value & ~0xFC00));
					out.append((char)(0xD800 + (value >> 10)));
					out.append(low);
				}

				char uch = (char)value;
				// U+FFFE and U+FFFF are noncharacters; they are replaced by U+FFFD.
				if(value == 0xFFFE || value == 0xFFFF) {
					//
					// illegal magic unicode just print out replacement character
					//
					out.append('\uFFFD');
				} else {
					if(value != -1) {
						out.append(uch);
					}
				}
			} else {
				out.append(cur);
			}

			if(value != -1) {
				cur = i.next();
			} else {
				// continue with the character that ended the bad escape
				cur = ch;
				value = 0;
			}
		}

		return out.toString();		
	}

	/**
	 * Maps a private-use subtag to its known key prefix, compared in upper case. Unknown subtags
	 * come back upper-cased whole, and subtags shorter than 2 characters come back unchanged.
	 */
	private static String getPrivateSubtagKeyElement(String sPrivateSubtag) {
		if(sPrivateSubtag == null) {
			return "";
		}

		if(sPrivateSubtag.length() < 2) {
			return sPrivateSubtag;
		}
		
		sPrivateSubtag = sPrivateSubtag.toUpperCase(NEUTRAL_LOCALE);
		// The order matters only when one key is a prefix of another; these keys do not overlap.
		if(sPrivateSubtag.startsWith(keyCALENDAR)) {return keyCALENDAR;} 
		if(sPrivateSubtag.startsWith(keyCOLLATOR)) {return keyCOLLATOR;}
		if(sPrivateSubtag.startsWith(keyCURRENCY)) {return keyCURRENCY;}
		if(sPrivateSubtag.startsWith(keyENCODING)) {return keyENCODING;}
		if(sPrivateSubtag.startsWith(keyTZ)) {return keyTZ;}
		if(sPrivateSubtag.startsWith(keyABSTRACT)) {return keyABSTRACT;}
		
		if(sPrivateSubtag.startsWith(keyLANG)) {return keyLANG;}
		if(sPrivateSubtag.startsWith(keyREGION)) {return keyREGION;}
		if(sPrivateSubtag.startsWith(keySCRIPT)) {return keySCRIPT;}
		if(sPrivateSubtag.startsWith(keyVARIANT)) {return keyVARIANT;}
		if(sPrivateSubtag.startsWith(keyIANA)) {return keyIANA;}
		return sPrivateSubtag;
	}
	
	/**
	 * getPrivateSubtagKeyElement never returns null, so the value is whatever follows the key. An
	 * unknown subtag gives an empty value, and null input throws here.
	 */
	private static String getPrivateSubtagValueElement(String sPrivateSubtag) {
		String sKey = getPrivateSubtagKeyElement(sPrivateSubtag);
		if(sKey != null) {
			return sPrivateSubtag.substring(sKey.length());
		} 
			
		return sPrivateSubtag;
	}
	
	protected static LanguageTag addLanguage(LanguageTag lt, String language_code) {
		SubtagLang s = new SubtagLang();
		if(s.isValid(language_code)) {
			s.setValue(language_code);
			lt.addSubtag(s);
			return lt;
		} else {
			// do nothing
			return lt;
		}
	}
	
	
	/**
	 * Key and value are escaped and sliced together, so a long value spans several private-use
	 * subtags; LanguageTagToIContext joins them again.
	 */
	protected static LanguageTag addToPrivateUse(LanguageTag lt, String elementkey, String elementvalue) {
		Vector slices = slicePrivateUse(elementkey + elementvalue);
		for(Enumeration slices_enum = slices.elements(); slices_enum.hasMoreElements(); ) {
			lt.addToPrivateUse((String)slices_enum.nextElement());
		}
		return lt;
	}
	
	/**
	 * Rebuilds an iContext from a tag, including the keyed fields stored in private use by
	 * iContextToLanguageTag.
	 */
	public static iContext LanguageTagToIContext(LanguageTag languageTag) {
		// STEP 1: a grandfathered tag becomes the language of the iContext
		iContext iCtx = new iContext();
		
		if(languageTag.isGrandfathered()) {
			iCtx.setLanguage(languageTag.getGrandFathered());
			return iCtx;
		}
		
		// STEP 2: Language Tag is valid, establish language
		iCtx.setLanguage(languageTag.getLanguage());
		iCtx.setScript(languageTag.getScript());
		iCtx.setRegion(languageTag.getRegion());
		
		// add any variants
		for(Subtag variant : (Vector<Subtag>) languageTag.getVariants()) {
			iCtx.addVariant(variant.getValue());
		}
		
		Enumeration eprivate = languageTag.getPrivateSubtags();
		
		String sKey = null;
		String sValue = null;
		
		while(eprivate != null && eprivate.hasMoreElements()) {
			String sPrivate = (String)eprivate.nextElement();

			// concatenate subtags until the entire fragment is seen
			if(!getPrivateSubtagKeyElement(sPrivate).equalsIgnoreCase(sPrivate)) {
				if(sKey != null) {
					// this is something we understand, 			
					String sFrag = unslicePrivateUse(sValue);
					
					// An abstract marker returns at once and drops everything else already read;
					// an unrecognized abstract value is kept as an extension.
					if(sKey.equalsIgnoreCase(keyABSTRACT)) {
						if(sFrag.equalsIgnoreCase(valueNEUTRAL)) {
							return iContext.getNeutral();
						} else if(sFrag.equalsIgnoreCase(valueUSERDEFAULT)) {
							return new iContext("$user");
						} else if(sFrag.equalsIgnoreCase(valueSERVERDEFAULT)) {
							return new iContext("$default");
						} else {
							iCtx.addExtension(sKey + sFrag, "");
						}
					}

					// This chain also runs for keyABSTRACT, which falls through to the unknown
					// branch and records a second extension.
					if(sKey.equalsIgnoreCase(keyLANG)) {
						iCtx.setLanguage(sFrag);
					} else if(sKey.equalsIgnoreCase(keySCRIPT)) {
						iCtx.setScript(sFrag);
					} else if(sKey.equalsIgnoreCase(keyREGION)) {
						iCtx.setRegion(sFrag);
					} else if(sKey.equalsIgnoreCase(keyVARIANT)) {
						iCtx.addVariant(sFrag);
					} else if(sKey.equalsIgnoreCase(keyCURRENCY)) {
						iCtx.setCurrency(sFrag);
					} else if(sKey.equalsIgnoreCase(keyTZ)) {
						iCtx.setTimeZone(sFrag);
					} else if(sKey.equalsIgnoreCase(keyENCODING)) {
						iCtx.setEncoding(sFrag);
					} else if(sKey.equalsIgnoreCase(keyCOLLATOR)) {
						iCtx.setCollatorID(sFrag);
					} else {
						// UNKNOWN extension get round
						if(sFrag != null && sFrag.length() > 0) {
							iCtx.addExtension(sKey, sFrag);
						} else {
							iCtx.addExtension(sKey, "");
						}
					}
					
					sKey = null;
					sValue = null;
				}
				sKey = getPrivateSubtagKeyElement(sPrivate);
				sValue = getPrivateSubtagValueElement(sPrivate);
			} else {
				if(sKey != null) {
					// this is a fragment of the current element, add it to sValue
					sValue += sPrivate;
				} else {
					// this is an unknown extension
					iCtx.addExtension(getPrivateSubtagKeyElement(sPrivate), "");
				}
			}
		}
		
		// Flush the last pending element. Unlike the loop, an empty value stores the key as its
		// own value. An abstract marker returns its abstract context, as in the loop.
		if(sKey != null) {
			if(sKey.equalsIgnoreCase(keyABSTRACT) && sValue != null) {
				String sFrag = unslicePrivateUse(sValue);
				if(sFrag.equalsIgnoreCase(valueNEUTRAL)) {
					return iContext.getNeutral();
				} else if(sFrag.equalsIgnoreCase(valueUSERDEFAULT)) {
					return new iContext("$user");
				} else if(sFrag.equalsIgnoreCase(valueSERVERDEFAULT)) {
					return new iContext("$default");
				}
			}
			// this is something we understand, 			
			if(sValue != null && sValue.length() > 0) {
				String sFrag = unslicePrivateUse(sValue);

				if(sKey.equalsIgnoreCase(keyLANG)) {
					iCtx.setLanguage(sFrag);
				} else if(sKey.equalsIgnoreCase(keySCRIPT)) {
					iCtx.setScript(sFrag);
				} else if(sKey.equalsIgnoreCase(keyREGION)) {
					iCtx.setRegion(sFrag);
				} else if(sKey.equalsIgnoreCase(keyVARIANT)) {
					iCtx.addVariant(sFrag);
				} else if(sKey.equalsIgnoreCase(keyCURRENCY)) {
					iCtx.setCurrency(sFrag);
				} else if(sKey.equalsIgnoreCase(keyTZ)) {
					iCtx.setTimeZone(sFrag);
				} else if(sKey.equalsIgnoreCase(keyENCODING)) {
					iCtx.setEncoding(sFrag);
				} else if(sKey.equalsIgnoreCase(keyCOLLATOR)) {
					iCtx.setCollatorID(sFrag);
				} else {
					// UNKNOWN extension get round
					if(sFrag != null && sFrag.length() > 0) {
						iCtx.addExtension(sKey, sFrag);
					} else {
						iCtx.addExtension(sKey, sKey);
					}
				}
			} else {
				iCtx.addExtension(sKey, sKey);
			}
		}
		
		return iCtx;
	}

	/**
	 * Builds a tag from an iContext. Fields that have no valid standard subtag go into private use
	 * under key prefixes. A null context gives an empty tag.
	 */
	public static LanguageTag iContextToLanguageTag(iContext iCtx) 	{
		boolean binaryuse = false;
		
		LanguageTag tag = new LanguageTag();
		if(iCtx == null) {
			return tag;
		}
		
		// Abstract contexts write only their marker or markers, and nothing else.
		if(iCtx.isAbstract()) {
			if(iCtx.isNeutral()) {
				tag = addToPrivateUse(tag, keyABSTRACT, valueNEUTRAL);
			} 
			if(iCtx.isUserDefault()) {
				tag = addToPrivateUse(tag, keyABSTRACT, valueUSERDEFAULT);
			} 
			if(iCtx.isServerDefault()) {
				tag = addToPrivateUse(tag, keyABSTRACT, valueSERVERDEFAULT);
			} 

			return tag;
		}

		// STEP 1: add language, either as a language subtag or grandfathered
		String sLanguage = iCtx.getLanguage();
		if(isEmpty(sLanguage)) {
			// no language, everything else goes into private use
			binaryuse = true;
		} else {
			SubtagLang sBaseLang = new SubtagLang();
			SubtagGrandfathered sgFather = new SubtagGrandfathered();

			if(sBaseLang.isValid(sLanguage)) {
				sBaseLang.setValue(sLanguage);
				tag.addSubtag(sBaseLang);
			} else if(sgFather.isValid(sLanguage)) {
				sgFather.setValue(sLanguage);
				tag.addSubtag(sgFather);
			} else {
				// just add this as a private subtag
				tag = addToPrivateUse(tag, keyLANG, sLanguage);
				// at this point toss everything else in their own private subtag
				binaryuse = true;
			}
		}
		
		// STEP 2: add script if it can find a home
		if(iCtx.isScriptSet()) {
			String sScript = iCtx.getScript();
			SubtagScript s = new SubtagScript();
			if(s.isValid(sScript) && binaryuse == false) {
				s.setValue(sScript);
				tag.addSubtag(s);
			} else {
				tag = addToPrivateUse(tag, keySCRIPT, sScript);
			}
		}
		
		// STEP 3: add in region if it can find a home
		if(iCtx.isRegionSet()) {
			String sRegion = iCtx.getRegion();
			SubtagRegion s = new SubtagRegion();
			if(s.isValid(sRegion) && binaryuse == false) {
				s.setValue(sRegion);
				tag.addSubtag(s);
			} else {
				tag = addToPrivateUse(tag, keyREGION, sRegion);
			}
		}
		
		// STEP 4: add variants
		if(iCtx.hasVariants()) {
			// add a collection of variants
			Object oVarIter = iCtx.getVariants();
			while(((Iterator)oVarIter).hasNext()) {
				String sVariant = (String)((Iterator)oVarIter).next();
				SubtagVariant s = new SubtagVariant();
				if(s.isValid(sVariant) && binaryuse == false) {
					s.setValue(sVariant);
					tag.addSubtag(s);
				} else {
					tag = addToPrivateUse(tag, keyVARIANT, sVariant);
				}
			}
		}

		if(iCtx.isCurrencySet()) {
			tag = addToPrivateUse(tag, keyCURRENCY, iCtx.getCurrency());
		}
		if(iCtx.isEncodingSet()) {
			tag = addToPrivateUse(tag, keyENCODING, iCtx.getEncoding());
		}
		if(iCtx.isCollatorIDSet()) {
			tag = addToPrivateUse(tag, keyCOLLATOR, iCtx.getCollatorID());
		}
		if(iCtx.isTimeZoneSet()) {
			tag = addToPrivateUse(tag, keyTZ, iCtx.getTimeZoneID());
		}

		if(iCtx.hasExtensions()) {
			for(Iterator i_ext = iCtx.getExtensions();i_ext.hasNext();) {
				String ext = (String)i_ext.next();
				tag = addToPrivateUse(tag, ext, iCtx.getExtension(ext));
			}
		}
		
		return tag;
	}
}
