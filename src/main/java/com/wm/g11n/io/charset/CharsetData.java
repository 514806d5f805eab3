/*
 * Reads a binary charset description from a file or jar URL into a CharsetData object and keeps
 * the most recently loaded one in a one-slot cache. The file holds, in order, version and
 * byte-width header bytes, the substitution sequence, the converter class and encoding family
 * names, the decode state table and the encode map. From version 2 on, it also holds a helper
 * class name and a list of N-to-M mappings that go into an NtoMMap, the decode table or both. The
 * accessors expose these parts, and getHelperClassName picks the helper that a converter should
 * instantiate.
 */
package com.wm.g11n.io.charset;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;

public class CharsetData {
  protected int m_Version;
  protected int m_MinBytePerChar;
  protected byte m_MaxBytePerChar;
  protected String m_EncodingFamily;
  protected String m_ConverterClass;
  protected byte[] m_SubstitutionSequence;
  protected DecodeStateTable m_DecodeStateTable = null;
  protected EncodeMap m_EncodeMap = null;
  protected String helperClassName;
  protected NtoMMap m_NtoMMappings;

  public static final String SBCS                 = "SBCS";
  public static final String MBCS                 = "MBCS";
  public static final String DBCS                 = "DBCS";
  public static final String EBCDIC_STATEFUL      = "EBCDIC_STATEFUL";

  /**
   * Single slot {url, data}, replaced as a whole array so that one volatile read gives a matching
   * key and value; loading a different URL evicts the previous entry.
   */
  private static volatile Object [] cache = null;
  private static CharsetData cache(String key, CharsetData data) {
    cache = new Object[] { key, data };
    return data;
  }

  /**
   * Format: a 4-byte length followed by that many elements; a negative length makes the array
   * allocation throw.
   */
  public static byte[] readByteArray(DataInputStream in) throws IOException {
    int len = in.readInt();
    byte[] array = new byte[len];
    for (int i = 0; i < len; i++)
      array[i] = in.readByte();
    return array;
  }

  public static final int [] readIntArray(DataInputStream in) throws IOException {
    int len = in.readInt();
    int[] array = new int[len];
    for (int i = 0; i < len; i++)
      array[i] = in.readInt();
    return array;
  }

  public static final char [] readCharArray(DataInputStream in) throws IOException {
    int len = in.readInt();
    char[] array = new char[len];
    for (int i = 0; i < len; i++)
      array[i] = in.readChar();
    return array;
  }

  /**
   * The length prefix is one signed byte, and the bytes that follow are decoded as ASCII.
   */
  public static final String readASCIIString(DataInputStream in) throws IOException {
    int len = in.readByte();
    byte [] bytes = new byte[len];

    in.read(bytes);
    return new String(bytes, "ASCII");
  }

  /**
   * One signed length byte, then each character stored as a 4-byte int and narrowed to char.
   */
  public static final String readUnicodeString(DataInputStream in) throws IOException {
    int len = in.readByte();
    char [] chars = new char[len];

    for (int i = 0; i < len; i++)
      chars[i] = (char) in.readInt();
    
    return new String(chars);
  }

  public static CharsetData load(String dataFileURL) throws IOException {
    // The URL is parsed before the cache check, so a malformed URL throws even when it matches the
    // cached one.
    URL url = new URL(dataFileURL);
    Object[] blob = cache;
    if (blob != null && blob[0].equals(dataFileURL))
      return (CharsetData) blob[1];
    InputStream stream = null;
    // Only file and jar URLs open a stream; for any other protocol the stream stays null. A file
    // URL's path is percent-decoded as it is opened.
    if (url.getProtocol().equals("file"))
      stream = url.openStream();
    else if (url.getProtocol().equals("jar")) {
      JarURLConnection juc = (JarURLConnection) url.openConnection();
      stream = juc.getJarFile().getInputStream(juc.getJarEntry());
    }

    BufferedInputStream bstream = new BufferedInputStream(stream);
    DataInputStream in = new DataInputStream(bstream);
    try {
      CharsetData cd = new CharsetData();
      // The reads must follow the file's field order exactly, because every field is length- or
      // position-dependent on the ones before it.
      cd.m_Version = in.readByte();
      cd.m_MinBytePerChar = in.readByte();
      cd.m_MaxBytePerChar = in.readByte();
      cd.m_SubstitutionSequence = readByteArray(in);
      cd.m_ConverterClass = readASCIIString(in);
      cd.m_EncodingFamily = readASCIIString(in);
      cd.m_DecodeStateTable = new DecodeStateTable(in);
      // The encode map is read using the max-bytes value read above, so the header must be read
      // first.
      cd.m_EncodeMap = new EncodeMap(cd.m_MaxBytePerChar, in);

      if (cd.m_Version >= 2) {
        cd.helperClassName = fixHelperName(readASCIIString(in));
        int s = in.readInt();
        for (int i = 0; i < s; i++) {
          // Created lazily, so getNtoMMap returns null for version 1 files and for files with zero
          // mappings.
          if (cd.m_NtoMMappings == null)
            cd.m_NtoMMappings = new NtoMMap();
            String n1 = readUnicodeString(in);             
            byte[] b1 = readByteArray(in);                
            byte flag = in.readByte();
            // The flag routes each entry: 0 goes to both maps, 1 (and any negative value) only to
            // the encode-side NtoMMap, 3 only to the decode table, and 2 to neither. An empty
            // string skips the entry, but its bytes have already been consumed.
            if (n1 != null && n1.length() > 0) {
              if (flag <= 1)
                cd.m_NtoMMappings.add(n1, b1);
              if (flag == 0 || flag == 3)
                cd.m_DecodeStateTable.addMultiCharValues(b1, n1);
            }
         }
        } else
          cd.helperClassName = null;

        // A newly loaded object replaces whatever was cached before.
        return cache(dataFileURL, cd);
    } finally {
      in.close();
    }
  }

  public DecodeStateTable getDecodeStateTable() {
    return m_DecodeStateTable;
  }

  public EncodeMap getEncodeMap() {
    return m_EncodeMap;
  }

  public NtoMMap getNtoMMap() {
    return m_NtoMMappings;
  }

  public int getVersion() {
    return m_Version;
  }

  public int getMinBytesPerChar() {
    return m_MinBytePerChar;
  }

  /**
   * Stateful EBCDIC always reports 4, whatever max value the file stored.
   */
  public int getMaxBytesPerChar() {
    if (m_ConverterClass.equalsIgnoreCase(EBCDIC_STATEFUL)) {
      return 4;
    } else {
      return m_MaxBytePerChar;
    }
  }

  public String getConverterClass() {
    return m_ConverterClass;
  }
  
  public String getEncodingFamily() {
  	return m_EncodingFamily;
  }

  public byte[] getSubstitutionSeq() {
      return m_SubstitutionSequence;
  }

  /**
   * Order of choice: an explicit name from the file, then the stateful EBCDIC helper, then the
   * simple helper.
   */
  public String getHelperClassName() {
    if (helperClassName != null && helperClassName.length() != 0) {
      return helperClassName;
    } else if (m_ConverterClass.equalsIgnoreCase(EBCDIC_STATEFUL)) {
      return "com.wm.g11n.io.charset.CharsetHelperEbcdicStateful";
    } else {
      return "com.wm.g11n.io.charset.CharsetHelperSimple";
    }
  }

  /**
   * Formats each byte as two uppercase hex digits with a trailing space, for example bytes {-1,
   * 10} become "0xFF 0x0A ".
   */
  protected static String bytes2ASCII(byte [] b) {
    StringBuffer h = new StringBuffer();
    for (int i = 0; i < b.length; i++) {
      h.append("0x");
      String s = Integer.toHexString(b[i] & 0xff).toUpperCase();
      for (int j = 2; j > s.length(); j--)
        h.append('0');
        h.append(s + " ");
    }
    return h.toString();
  }

  protected static String native2ASCII(String s) {
    StringBuffer u = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      u.append("\\u");
      String s2 = Integer.toHexString(c).toUpperCase();
      for (int j = 4; j > s2.length(); j--)
        u.append('0');
        u.append(s2);
      }
      return u.toString();
  }

  /**
   * Strips one leading and one trailing double quote, for example "\"a.B\"" becomes "a.B". A lone
   * quote gives o=1 and len=0, which returns an empty string.
   */
  protected static String fixHelperName(String helper) {	
    if (helper == null || helper.length() == 0) {
      return helper;
    } else {
      int len = helper.length();
      int o = 0;
      if (helper.charAt(o) == '"')
      o++;
      if (helper.charAt(len-1) == '"')
       len--;
      if (len <= o)
       return "";
      else
      return helper.substring(o, len);
    }
  }
}
