package com.wm.g11n.io.charset;

/**
 * Thrown by a helper's decoderDecode when it consumed a shift sequence and decoded no character.
 */
public class CharsetStateChangeNotification extends Exception {
  private int m_BytesConsumed;

  /**
   * The decoder moves the input on by this many bytes and writes no character.
   */
  public CharsetStateChangeNotification(int bytesConsumed) {
    m_BytesConsumed = bytesConsumed;
  }

  public int getBytesConsumed() {
    return m_BytesConsumed;
  }
}
