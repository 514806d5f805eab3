/*
 * Abstract base for per-charset coders that encode through CharInput/ByteOutput and decode through
 * ByteInput/CharOutput. init stores the loaded CharsetData and then calls the subclass initImpl.
 * Subclasses supply character encoding, output-size prediction and decoding. Padding and
 * replacement writing are built on those hooks, and state save, restore, reset and flush default
 * to doing nothing. Failures are recorded as a CoderResult in lastError instead of being thrown
 * out of the padding path.
 */
package com.wm.g11n.io.charset;

import com.wm.g11n.ui.DEBUG;

import java.nio.BufferUnderflowException;
import java.nio.CharBuffer;
import java.nio.charset.CoderResult;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;

public abstract class CharsetHelper {
  /**
   * Set by helpers when an operation fails; nothing here clears it on success.
   */
  public CoderResult lastError;
  CharsetData m_CharsetData = null;

  /**
   * Final, so m_CharsetData is always assigned before the subclass initImpl runs.
   */
  public final void init(CharsetData cd) {
    m_CharsetData = cd;
    initImpl(cd);
  }

  protected abstract void initImpl(CharsetData cd);

  public boolean isStateful() {
    return false;
  }

  public CoderResult getLastError() {
    return lastError;
  }

  public int getMinBytesPerChar() {
    // Reading this before init has been called throws a NullPointerException, because
    // m_CharsetData is still null.
    return m_CharsetData.m_MinBytePerChar;
  }

  /**
   * Encodes the next character of cin into bOut and returns the number
   * of bytes written.
   */
  public abstract int encoderEncode(CharInput cin, boolean endOfInput, ByteOutput bOut)
         throws UnmappableCharacterException, java.nio.BufferUnderflowException, java.nio.charset.MalformedInputException;
  
  public abstract boolean encoderCanEncode(CharInput cIn) throws java.nio.BufferUnderflowException;
  
  public abstract int encoderGetOutputSize(CharInput cIn, boolean endOfInput) throws java.nio.BufferUnderflowException;

  public void encoderReset() {
  }

  /**
   * Repeatedly encodes the padding character until size bytes are written.
   * Fills the rest with zero bytes and returns -1 if the encoded padding
   * does not fit; otherwise returns the number of bytes written.
   */
  public int encoderWritePadding(ByteOutput bOut, char padding, int size) {
    DEBUG.println("CharsetHelper: encoderWritePadding");
    CharBuffer tmp = CharBuffer.wrap(new char[] {padding});
    CharInput cin = new CharInput();
    cin.setInput(tmp, true);
    // Each pass of the loop below restores this position, so the same single padding character is
    // encoded again and again.
    cin.savePosition();
    int sz = 0;

    while (sz < size) {
      try {
        cin.restorePosition();
        // If one more encoding would exceed size, the rest is zero-filled and -1 is returned.
        // Example: size 5 with a 2-byte padding gives sz 0, 2, 4; then 4+2 > 5, so one zero byte
        // is written and -1 is returned.
        if (sz + this.encoderGetOutputSize(cin, true) > size) {
          for (; sz < size; sz++)
            bOut.put((byte)0);

            lastError = CoderResult.OVERFLOW;
            return -1;
          }
          sz += this.encoderEncode(cin, true, bOut);
        } catch (MalformedInputException e) {
          // On an encoding exception the loop stops and returns the bytes written so far, with the
          // cause in lastError.
          lastError = CoderResult.malformedForLength(
            e.getInputLength());
            break;
          } catch (UnmappableCharacterException e) {
            lastError = CoderResult.unmappableForLength(
              e.getInputLength());
              break;
          } catch (BufferUnderflowException e) {
              lastError = CoderResult.UNDERFLOW;
              break;
          }

        // Bytes left over in the output count as overflow: the output is reset and -1 is returned.
        if (bOut.hasLeftOverBytes()) {
          lastError = CoderResult.OVERFLOW;
          bOut.reset();
          return -1;
        }
      }
      DEBUG.println("returning size " + sz);
      return sz;
  }

  public int encoderWriteReplacement(ByteOutput bOut, byte[] repl, int bytesLeft) {
    // A bytesLeft of -1 means no limit; a replacement that does not fit writes nothing and returns
    // 0.
    if (bytesLeft != -1 && repl.length > bytesLeft)
      return 0;
    bOut.put(repl);
    return repl.length;
  }

  public int encoderWriteReplacement(ByteOutput bOut, byte[] repl) {
    return encoderWriteReplacement(bOut, repl, -1);
  }

    public int encoderFlush(ByteOutput bOut) {
      return 0;
  }

  public void encoderSaveStatus() {
  }

  public void encoderRestoreStatus() {
  }

  public abstract int decoderDecode(ByteInput bIn, CharOutput cOut, boolean endOfInput)
         throws CharsetStateChangeNotification;
  

  public void decoderSaveStatus() {
  }

  public void decoderRestoreStatus() {
  }

  public void decoderReset() {
  }

  public int decoderFlush(ByteInput bIn, CharOutput cOut) 
    throws java.nio.charset.UnmappableCharacterException, java.nio.charset.MalformedInputException{
    return 0;
  }
}
