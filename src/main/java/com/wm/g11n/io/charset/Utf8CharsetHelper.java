package com.wm.g11n.io.charset;

import java.nio.BufferUnderflowException;
import java.nio.charset.CoderResult;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;

/**
 * The helper of WM_UTF8: encodes and decodes UTF-8 by rule, since no table can hold it. Overlong
 * forms, surrogates and code points past U+10FFFF are malformed, with the JDK's lengths.
 */
public class Utf8CharsetHelper extends CharsetHelper {

  protected void initImpl(CharsetData cd) {
  }

  private static int size(int c) {
    // Surrogates count 3 like any other value below U+10000. E.g. U+00E9 gives 2, U+20AC 3,
    // U+1F600 4.
    return (c < 0x80) ? 1 : (c < 0x800) ? 2 : (c < 0x10000) ? 3 : 4;
  }

  public int encoderEncode(CharInput cin, boolean endOfInput, ByteOutput bOut)
      throws UnmappableCharacterException, MalformedInputException {
    cin.savePosition();
    int c = cin.getNextChar32();
    int n = size(c);
    if (n == 1) {
      bOut.put((byte) c);
      return 1;
    }
    // The byte cast keeps the low 8 bits of 0xF00 >> n: 0xC0, 0xE0 or 0xF0. E.g. U+00E9: lead
    // 0xC0|0x03 = 0xC3, then 0x80|0x29 = 0xA9.
    bOut.put((byte) ((0xF00 >> n) | (c >> (6 * (n - 1)))));
    for (int i = n - 2; i >= 0; i--)
      bOut.put((byte) (0x80 | ((c >> (6 * i)) & 0x3F)));
    return n;
  }

  public int encoderGetOutputSize(CharInput cIn, boolean endOfInput) {
    return size(cIn.lookUpNextChar());
  }

  public boolean encoderCanEncode(CharInput cIn) {
    int c = cIn.lookUpNextChar();
    // Only surrogate values are refused.
    return c < Character.MIN_SURROGATE || c > Character.MAX_SURROGATE;
  }

  /**
   * On a malformed sequence it sets lastError to the bytes read before the fault, returns -1 and
   * leaves the input at the start of the sequence.
   */
  public int decoderDecode(ByteInput bIn, CharOutput cOut, boolean endOfInput) {
    bIn.savePosition();
    try {
      int b = bIn.getNextByte();
      // n counts the continuation bytes. 0x80–0xC1 are continuation bytes or overlong two-byte
      // leads, and 0xF5 and up would pass U+10FFFF.
      int n = (b < 0x80) ? 0 : (b < 0xC2) ? -1 : (b < 0xE0) ? 1 : (b < 0xF0) ? 2 : (b < 0xF5) ? 3 : -1;
      if (n < 0)
        return malformed(bIn, 1);
      // The lead keeps 0x1F, 0x0F or 0x07 of its bits for n = 1, 2 or 3.
      int cp = (n == 0) ? b : b & (0x3F >> n);
      for (int i = 1; i <= n; i++) {
        int c = bIn.getNextByte();
        // The second byte's range leaves out overlong forms and values past U+10FFFF.
        int low = (i == 1 && b == 0xE0) ? 0xA0 : (i == 1 && b == 0xF0) ? 0x90 : 0x80;
        int high = (i == 1 && b == 0xF4) ? 0x8F : 0xBF;
        // The length is the bytes before the faulty one, e.g. E0 80 is malformed for length 1.
        if (c < low || c > high)
          return malformed(bIn, i);
        cp = (cp << 6) | (c & 0x3F);
      }
      // Only a three-byte sequence from ED A0–ED BF reaches the surrogate range.
      if (cp >= Character.MIN_SURROGATE && cp <= Character.MAX_SURROGATE)
        return malformed(bIn, 3);
      cOut.put(new String(Character.toChars(cp)));
      return n + 1;
    } catch (BufferUnderflowException e) {
      // Restored so the caller can retry the whole sequence with more bytes.
      bIn.restorePosition();
      throw e;
    }
  }

  private int malformed(ByteInput bIn, int length) {
    bIn.restorePosition();
    lastError = CoderResult.malformedForLength(length);
    return -1;
  }
}
