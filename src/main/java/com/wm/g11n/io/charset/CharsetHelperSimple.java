package com.wm.g11n.io.charset;

import java.nio.ByteBuffer;
import java.nio.charset.CoderResult;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;

/**
 * The default helper of table-driven SBCS, DBCS and MBCS data: encoding goes through the
 * many-to-many mappings, then the EncodeMap; decoding through the DecodeStateTable.
 */
public class CharsetHelperSimple extends CharsetHelper {
  protected DecodeStateTable m_DecodeStateTable;
  protected EncodeMap m_EncodeMap;

  public CharsetHelperSimple() {
  }

  /**
   * Each helper builds its own DecodeStateTable over the shared data, since the table holds the
   * decoding state; the EncodeMap holds no state and is shared.
   */
  protected void initImpl(CharsetData cd) {
    m_DecodeStateTable = new DecodeStateTable(cd.getDecodeStateTable());
    m_EncodeMap = cd.getEncodeMap();
  }

  public int encoderEncode(CharInput cin, boolean endOfInput, ByteOutput bOut)
      throws UnmappableCharacterException, MalformedInputException {
    // A many-to-many mapping that matches at the input is written whole and wins over the single
    // code point lookup.
    NtoMMap ntom = m_CharsetData.getNtoMMap();
    if (ntom != null) {
      ByteBuffer bytes = ntom.getBytes(cin);
      if (bytes.capacity() > 0) {
        bOut.put(bytes.array());
        return bytes.capacity();
      }
    }
    // Saved so an unmappable character leaves the input at its start; the error length is 1 char,
    // or 2 for a surrogate pair.
    cin.savePosition();
    int c = cin.getNextChar32();
    int n = m_EncodeMap.getBytes(c, bOut);
    if (n == 0) {
      cin.restorePosition();
      throw new UnmappableCharacterException(Character.charCount(c));
    }
    return n;
  }

  /**
   * The byte count of the next character, or of the substitution when it has no mapping.
   */
  public int encoderGetOutputSize(CharInput cIn, boolean endOfInput) {
    // The lookup writes into a throwaway buffer, so the real output is never touched.
    ByteOutput scratch = new ByteOutput();
    scratch.setOutput(ByteBuffer.allocate(16));
    int n = m_EncodeMap.getBytes(cIn.lookUpNextChar(), scratch);
    // An unmapped character counts as the substitution, since that is what stands in its place.
    return (n == 0) ? m_CharsetData.getSubstitutionSeq().length : n;
  }

  public boolean encoderCanEncode(CharInput cIn) {
    return m_EncodeMap.canEncode(cIn.lookUpNextChar());
  }

  /**
   * Decodes one character; on an error it sets lastError, returns -1 and leaves the input at
   * the start of the sequence.
   */
  public int decoderDecode(ByteInput bIn, CharOutput cOut, boolean endOfInput)
      throws CharsetStateChangeNotification {
    try {
      return m_DecodeStateTable.readChar(bIn, cOut, endOfInput);
    } catch (MalformedInputException e) {
      lastError = CoderResult.malformedForLength(e.getInputLength());
    } catch (UnmappableCharacterException e) {
      lastError = CoderResult.unmappableForLength(e.getInputLength());
    }
    return -1;
  }

  public void decoderReset() {
    m_DecodeStateTable.reset();
  }

  public void decoderSaveStatus() {
    m_DecodeStateTable.saveState();
  }

  public void decoderRestoreStatus() {
    m_DecodeStateTable.restoreState();
  }
}
