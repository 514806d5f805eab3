package com.wm.g11n.io.charset;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * The encoding half of a charset's data: the bytes of each code point.
 * <p>
 * Data block: int entry count; for each entry an int code point, a byte length and the bytes.
 * The lengths come from the data, so the maximum bytes per character is not needed here.
 */
public class EncodeMap {
  private HashMap<Integer, byte[]> m_Map = new HashMap<Integer, byte[]>();
  public EncodeMap(int maxBytesPerChar, DataInputStream in) throws IOException {
    int entries = in.readInt();
    for (int i = 0; i < entries; i++) {
      int codePoint = in.readInt();
      // The length is a signed byte, so one mapping holds at most 127 bytes.
      byte[] bytes = new byte[in.readByte()];
      in.readFully(bytes);
      // A code point listed twice keeps its last bytes.
      m_Map.put(Integer.valueOf(codePoint), bytes);
    }
  }

  public boolean canEncode(int codePoint) {
    return m_Map.containsKey(Integer.valueOf(codePoint));
  }

  /**
   * Writes the bytes of the code point.
   * @return the number of bytes written, 0 when the code point has no mapping
   */
  public int getBytes(int codePoint, ByteOutput out) {
    byte[] bytes = m_Map.get(Integer.valueOf(codePoint));
    // A code point mapped to zero bytes also returns 0 and so reads as unmapped.
    if (bytes == null) return 0;
    out.put(bytes);
    return bytes.length;
  }
}
