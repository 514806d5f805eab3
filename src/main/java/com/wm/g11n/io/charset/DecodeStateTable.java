package com.wm.g11n.io.charset;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.Vector;

/**
 * The decoding half of a charset's data: a state machine over bytes. Each state maps a byte to
 * a character, to the next state of a longer sequence, to a shift into another base state
 * (EBCDIC SO/SI), to a string of several characters, or to an error. The base state is the
 * table's own state, so each helper works on its own copy (see the copy constructor).
 * <p>
 * Data block: int state count; for each state an int entry count and that many entries of one
 * byte and one int action. Bytes without an entry are malformed.
 */
public class DecodeStateTable {
  /** action: the sequence is malformed */
  public static final int MALFORMED = -1;
  /** action: the sequence is well formed but maps to no character */
  public static final int UNMAPPABLE = -2;
  /** action type bits: the byte leads on to the state in the low bits */
  public static final int NEXT = 0x01000000;
  /** action type bits: the byte shifts the base state to the state in the low bits */
  public static final int SHIFT = 0x02000000;
  /** action type bits: the sequence gives the string of the index in the low bits */
  public static final int MULTI = 0x03000000;
  /**
   * TYPE covers bits 24 to 30; MALFORMED and UNMAPPABLE are negative and are tested first. Any
   * other action with type 0 is a code point, e.g. 0x41 decodes to "A".
   */
  private static final int TYPE = 0x7F000000;

  private int[][] m_Table;
  private Vector<String> m_Strings;
  private int m_State = 0;
  private int m_SavedState = 0;

  public DecodeStateTable(DataInputStream in) throws IOException {
    int states = in.readInt();
    // Rows are 256 wide, so every unsigned byte value indexes a row directly.
    m_Table = new int[states][256];
    m_Strings = new Vector<String>();
    for (int s = 0; s < states; s++) {
      // Filled first, so a byte with no entry in the data stays malformed.
      java.util.Arrays.fill(m_Table[s], MALFORMED);
      int entries = in.readInt();
      for (int i = 0; i < entries; i++) {
        // readByte is signed; the mask turns e.g. -127 back into 129.
        int b = in.readByte() & 0xFF;
        m_Table[s][b] = in.readInt();
      }
    }
  }

  /**
   * A table over the same data with its own state, starting in the base state 0.
   */
  public DecodeStateTable(DecodeStateTable shared) {
    // The arrays are shared, not copied; only m_State and m_SavedState belong to this instance.
    m_Table = shared.m_Table;
    m_Strings = shared.m_Strings;
  }

  /**
   * Makes the byte sequence, read from the base state 0, decode to the string.
   */
  public synchronized void addMultiCharValues(byte[] bytes, String chars) {
    // Walks all bytes but the last along NEXT actions; a byte without one gets a new all-malformed
    // state, replacing whatever that byte did before. E.g. {0x81, 0x40}: 0x81 leads from state 0
    // to the new state, where 0x40 gives the string. bytes must not be empty.
    int state = 0;
    for (int i = 0; i < bytes.length - 1; i++) {
      int b = bytes[i] & 0xFF;
      int action = m_Table[state][b];
      // Negative actions are errors and never lead on.
      if ((action & TYPE) != NEXT || action < 0) {
        // The new state's index is the old row count, which the NEXT action below points to.
        int[][] table = new int[m_Table.length + 1][];
        System.arraycopy(m_Table, 0, table, 0, m_Table.length);
        table[m_Table.length] = new int[256];
        java.util.Arrays.fill(table[m_Table.length], MALFORMED);
        action = NEXT | m_Table.length;
        table[state][b] = action;
        m_Table = table;
      }
      state = action & ~TYPE;
    }
    m_Strings.add(chars);
    m_Table[state][bytes[bytes.length - 1] & 0xFF] = MULTI | (m_Strings.size() - 1);
  }

  /**
   * Reads one character, or one shift byte, and writes what it decodes to.
   * On an error the input is left at the start of the sequence.
   * @return the number of bytes consumed
   * @throws BufferUnderflowException when the input ends inside a sequence
   */
  public int readChar(ByteInput bIn, CharOutput cOut, boolean endOfInput)
      throws MalformedInputException, UnmappableCharacterException {
    bIn.savePosition();
    // A local state walks the sequence; only a SHIFT changes m_State, so a failed sequence leaves
    // the base state as it was.
    int state = m_State;
    int count = 0;
    try {
      while (true) {
        int action = m_Table[state][bIn.getNextByte()];
        count++;
        if (action == MALFORMED) {
          bIn.restorePosition();
          // The byte that broke the sequence is not part of it.
          throw new MalformedInputException(Math.max(count - 1, 1));
        }
        if (action == UNMAPPABLE) {
          bIn.restorePosition();
          // All bytes read so far, the last included, belong to the unmappable sequence.
          throw new UnmappableCharacterException(count);
        }
        switch (action & TYPE) {
        case NEXT:
          state = action & ~TYPE;
          break;
        case SHIFT:
          m_State = action & ~TYPE;
          return count;
        case MULTI:
          cOut.put(m_Strings.elementAt(action & ~TYPE));
          return count;
        default:
          // Character.toChars gives a surrogate pair for a code point above U+FFFF.
          cOut.put(new String(Character.toChars(action)));
          return count;
        }
      }
    } catch (BufferUnderflowException e) {
      // Restored so the caller can retry the whole sequence once more input arrives.
      bIn.restorePosition();
      throw e;
    }
  }

  public void reset() {
    m_State = 0;
    // The saved state is cleared as well, so a later restoreState cannot bring back an old shift.
    m_SavedState = 0;
  }

  public void saveState() {
    m_SavedState = m_State;
  }

  public void restoreState() {
    m_State = m_SavedState;
  }
}
