/*
 * Adds shift-state handling to the simple helper for stateful EBCDIC. The encoder tracks whether
 * it is in single-byte or double-byte mode: it writes 0x0E before a 2-byte character when in
 * single-byte mode and 0x0F before a 1-byte character when in double-byte mode. Flush writes 0x0F
 * if the output would otherwise end in double-byte mode. Output-size prediction, replacement
 * writing and save/restore take this encoder state into account. Decoding is handed to the decode
 * state table, which keeps its own state and saves, restores and resets it.
 */
package com.wm.g11n.io.charset;

import java.nio.BufferUnderflowException;
import java.nio.charset.CoderResult;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;

public class CharsetHelperEbcdicStateful extends CharsetHelperSimple {
  protected final static int     SINGLEBYTE_STATE   = 0;
  protected final static int     DOUBLEBYTE_STATE   = 1;
  /**
   * Written when switching the encoder into double-byte mode.
   */
  protected final static byte    SI                 = 0x0E;
  /**
   * Written when switching the encoder back to single-byte mode and when flushing.
   */
  protected final static byte    SO                 = 0x0F;

  int                   m_EncoderState       = SINGLEBYTE_STATE;
  int                   m_EncoderStateSaved  = SINGLEBYTE_STATE;
  int                   m_DecoderState       = SINGLEBYTE_STATE;

  protected void initImpl(CharsetData cd) {
    super.initImpl(cd);
    m_EncoderState = SINGLEBYTE_STATE;
    m_DecoderState = SINGLEBYTE_STATE;
  }

  public boolean isStateful() {
    return true;
  }

  public int encoderEncode(CharInput cin, boolean endOfInput, ByteOutput bOut)
    throws UnmappableCharacterException, MalformedInputException, BufferUnderflowException {
    int                 requiredSize;
    int                 sz = 0;

    // The size is computed without the end-of-input extras, so it is the character's own width.
    // Example: a 2-byte character in single-byte mode writes SI and then 2 bytes, and 3 is
    // returned.
    requiredSize = encoderGetOutputSize(cin, false);
    if (requiredSize == 1 && m_EncoderState == DOUBLEBYTE_STATE) {
      bOut.put(SO);
      sz++;
      m_EncoderState = SINGLEBYTE_STATE;
    }
    if (requiredSize == 2 && m_EncoderState == SINGLEBYTE_STATE) {
      bOut.put(SI);
      sz++;
      m_EncoderState = DOUBLEBYTE_STATE;
    }

    // The superclass always gets endOfInput false, so it never adds its own end handling on top of
    // the shift bytes.
    sz += super.encoderEncode(cin, false, bOut);
    return sz;
  }

  public int encoderGetOutputSize(CharInput cIn, boolean endOfInput) {
    int sz = super.encoderGetOutputSize(cIn, false);

    // At end of input the closing shift is counted: +1 for SO when already in double-byte mode, or
    // +2 for SI and SO when a 2-byte character starts from single-byte mode (2 becomes 4).
    if (endOfInput) {
      if (m_EncoderState == DOUBLEBYTE_STATE)
        sz++;
      else if (sz == 2 && m_EncoderState == SINGLEBYTE_STATE)
        sz += 2;
    }
    return sz;
  }

  public void encoderReset() {
    super.encoderReset();
    m_EncoderState = SINGLEBYTE_STATE;
  }

  /**
   * Leaves the output in single-byte mode by closing an open double-byte run with SO.
   */
  public int encoderFlush(ByteOutput bOut) {
    int sz = super.encoderFlush(bOut);
    if (m_EncoderState == DOUBLEBYTE_STATE) {
      bOut.put(SO);
      m_EncoderState = SINGLEBYTE_STATE;
      sz++;
    }
    return sz;
  }

  /**
   * Saves only the encoder mode, so encoderRestoreStatus can undo shifts written during an attempt
   * that is rolled back.
   */
  public void encoderSaveStatus() {
    m_EncoderStateSaved = m_EncoderState;
  }
  public void encoderRestoreStatus() {
    m_EncoderState = m_EncoderStateSaved;
  }

  public int encoderWriteReplacement(ByteOutput bOut, byte[] repl, int bytesLeft) {
    int sz = 0;

    // Unlimited is turned into enough room for a shift byte plus the replacement. Example: a
    // 1-byte replacement in double-byte mode gets bytesLeft 3, writes SO, still has 2 ≥ 1, writes
    // the replacement and returns 2.
    if (bytesLeft == -1)
      bytesLeft = repl.length * 2 + 1;

    if (m_EncoderState == DOUBLEBYTE_STATE && repl.length == 1) {
      if (bytesLeft > 0) {
        bOut.put(SO);
        m_EncoderState = SINGLEBYTE_STATE;
        sz++;
        bytesLeft--;
      }
    } else if (m_EncoderState == SINGLEBYTE_STATE && repl.length == 2) {
      if (bytesLeft > 0) {
        bOut.put(SI);
        m_EncoderState = DOUBLEBYTE_STATE;
        sz++;
        bytesLeft--;
      }
    }
    // The replacement is written only if it fits after any shift byte, and the returned count
    // includes that shift byte.
    if (bytesLeft >= repl.length) {
      sz += repl.length;
      bOut.put(repl);
    }
    return sz;
  }

  public int decoderDecode(ByteInput bIn, CharOutput cOut, boolean endOfInput)
    throws CharsetStateChangeNotification {
    int                sz = 0;

    try {
      // Shift handling on the decode side happens inside the state table;
      // CharsetStateChangeNotification passes straight through to the caller.
      sz = m_DecodeStateTable.readChar(bIn, cOut, endOfInput);
    } catch (MalformedInputException e) {
      // Malformed or unmappable input becomes lastError and a -1 return instead of an exception.
      lastError = CoderResult.malformedForLength(e.getInputLength());
      return -1;
    } catch (UnmappableCharacterException e) {
      lastError = CoderResult.unmappableForLength(e.getInputLength());
      return -1;
    }
    return sz;
  }

  public void decoderReset() {
    m_DecoderState = SINGLEBYTE_STATE;
    // Also resets the decode table, which holds the decoder's real shift state.
    m_DecodeStateTable.reset();
  }

  public void decoderSaveStatus() {
    m_DecodeStateTable.saveState();
  }

  public void decoderRestoreStatus() {
    m_DecodeStateTable.restoreState();
  }
}
