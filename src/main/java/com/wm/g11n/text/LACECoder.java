package com.wm.g11n.text;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;

/**
 *
 * <p><strong>LACECoder</strong> prefixes the string with the 4 characters
 *   lq-- which are followed by base32 encoded, compressed characters.
 * </p>
 */

public class LACECoder extends ACECoder 
{
    // for SACE, LACE, etc. compressed datatypes
    private CharSet unencodeChars;
    public final String prefix = "lq--";

    public LACECoder()
    {
	unencodeChars 
	    = new CharSet("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-");
	// Java mode stays off, matching coderHasJavaMode, which always reports false.
	this.setJavaMode(false);
    }

    public String getDisplayName()
    {
       return "LACE";
    }

    /**
     * Use this method to return a flag that tells if the coder's 
     * creation parameters included a way to observe the JavaModifiedUTF-8
     * rules of keeping the U0000 as 2-byte encoded.
     */
    public boolean coderHasJavaMode()
    {
	return false;
    }

    public String encode(String str)
        throws ParseException
    {
	// A string made only of ASCII letters, digits and hyphens is returned as is, with no prefix,
	// so decode also passes it through unchanged.
	if (unencodeChars.containsAll(str)) return str;
	return prefix + Base32.encode(compress(str));
    }
  
    public String decode(String str)
        throws ParseException
    {
	if (str.startsWith(prefix))
       return decompress(Base32.decode(str.substring(prefix.length())));
	else
       return str;
    }

    /**
     * The characters identified in the parameters string as ones that should neither 
     * cause a failure in creation nor should be encoded.
     * Some types of ACECoder have few such characters.
     */
    public String getUnencodedChars()
    {
	return unencodeChars.toString();
    }

    public void addUnencodedCharacter(Character ch)
    {
	unencodeChars.add(ch);
    }

    public void setUnencodedChars(String s)
    {
	unencodeChars.clear();
	unencodeChars.addAll(s);
    }

    private byte [] compress(String str)
        throws ParseException
    {
	byte [] UTF16bytes = new byte [str.length() * 2];
	try {
	    int i = 0;
	    for (int ii = 0; ii < str.length(); ++ii) { 
		char ch = str.charAt(ii);
		UTF16bytes[i++] = (byte)(ch >> 8);
		UTF16bytes[i++] = (byte)(ch & 0xff);
	    }
	} catch (Exception e) {
	    throw new ParseException(e.toString(), 0);
	}

	if (UTF16bytes.length < 2)
	    return null;

	ByteArrayOutputStream b 
	    = new ByteArrayOutputStream(UTF16bytes.length - 2);
       // i steps over the first byte of each char and j over the second; j trails i so each run's
       // second bytes are written right after its header.
       int i = 0;
       int j = 1;
       while (i < UTF16bytes.length) {
	   byte first = UTF16bytes[i];

	   // count the following characters that share this high byte
	   int sameChars = 1;
	   i += 2;
	   // A run lasts while the next char's first byte equals this one, up to 127 chars, so that
	   // the count byte stays positive. Example: three chars sharing a first byte become count 3,
	   // the shared byte, then three second bytes, which is 5 bytes instead of 6.
	   while (i < UTF16bytes.length && UTF16bytes[i] == first && sameChars < 127) {
	       ++sameChars;
	       i += 2;
	   }
	   b.write(sameChars);
	   b.write(first);

	   // write the low bytes of the run
	   for (; j < i; j += 2)
	       b.write(UTF16bytes[j]);
       }
       // fall back to the uncompressed bytes, marked with a leading FF
       if (b.toByteArray().length > UTF16bytes.length) 
       {
	   b = new ByteArrayOutputStream(UTF16bytes.length - 1);
	   b.write(255); // hex FF
	   b.write(UTF16bytes, 0, UTF16bytes.length);
       }
       return b.toByteArray();
    }

  private String decompress(byte [] buf)
      throws ParseException 
  {
      // A single byte can hold neither a run header with data nor a marked raw char.
      if (buf.length == 1) {
	   throw new ParseException("failed in decompress step 1", 0);
      }

      ByteArrayOutputStream b = new ByteArrayOutputStream(buf.length);
      if (buf[0] == (byte)255)
	   b.write(buf, 1, buf.length-1);
      else {
	for (int i = 0; i < buf.length;) {
	    // get first counter byte and write out each byte
	    byte byteCount = buf[i++];
	    // pick up a char
	    byte currentByte = buf[i++];
	    for (int j = i; j < i + byteCount;) {
		  b.write(currentByte);
		  b.write(buf[j++]);
	    }
	    i += byteCount;
	}
      }
      try {
	   // The rebuilt pairs are read as big-endian UTF-16, so each run's shared byte becomes the
	   // high byte of its chars.
	   return new String(b.toByteArray(), "UnicodeBig");
      } catch (Exception e) {
	   throw new ParseException(e.toString(), 0);
      }
  } 
}
