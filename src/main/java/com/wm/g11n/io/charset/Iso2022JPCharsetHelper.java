package com.wm.g11n.io.charset;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.CoderResult;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;

/**
 * A stateful ISO-2022-JP helper. ESC sequences switch between ASCII, JIS X 0201 Roman or Kana, JIS
 * X 0208 and JIS C 6226. Decoding and encoding keep separate state.
 */
public class Iso2022JPCharsetHelper extends CharsetHelper
{
    private int current_state; //State of the decoder
    /**
     * This is the snapshot that decoderRestoreStatus rolls back to.
     */
    private int saved_state = ASCII_STATE; //State of the decoder between runs.

    private int encode_state; // State of the encoder.
    protected static final int ASCII_STATE = 1;
    protected static final int JISX0201_STATE = 2;
    protected static final int JISX0201KANA_STATE = 3;
    protected static final int JISX0208_STATE = 4;
    protected static final int JISC6226_STATE = 5;

    private DecodeStateTable stateTable;
    private EncodeMap map;

    public Iso2022JPCharsetHelper()
    {
        current_state = ASCII_STATE;
        encode_state = ASCII_STATE;
    }

    public void initImpl(CharsetData chData)
    {
        // Get the decoder and encoder maps.
        map = chData.getEncodeMap();
        stateTable = chData.getDecodeStateTable();
    }

    public boolean isStateful()
    {
        return true;
    }

    /**
     * checkInputForShiftSequence method is used to change states to handle shift sequences.
     *
     * @param	bi input possibly starting with a shift sequence
     * @return  number of bytes consumed by recognised shift sequences, 0 if none.
     */
    protected int checkInputForShiftSequence(ByteInput bi)
    {
        // Only the ESC ( and ESC $ families are recognised. Any other byte sequence restores the
        // position and returns 0.
        if (bi.remaining() == 0) {
            return 0;
        }

        bi.savePosition();
        try {
            int oneByte[];
            oneByte = new int[3];

            oneByte[0] = bi.getNextByte();
            // No ESC byte at the start means there is no shift sequence here, and the single byte
            // read is rewound.
            if (oneByte[0] != 0x1b){
                // the buffer does not begin with a shifting sequence.
                bi.restorePosition();
                return 0;
            }
            oneByte[1] = bi.getNextByte();
            if (oneByte[1] == 0x28) { //ASCII or JISX0201 cases
                oneByte[2] = bi.getNextByte();
                if (oneByte[2] == 0x42) {
                    current_state = ASCII_STATE;
                    return 3;
                }
                else if (oneByte[2] == 0x4a) { //JISX0201 Roman
                    current_state= JISX0201_STATE;
                    //try again
                    return 3+checkInputForShiftSequence(bi);
                }
                else if (oneByte[2] == 0x49) {
                    current_state= JISX0201KANA_STATE;
                    return 3;
                }
                else// we have not seen a shifting sequence
                    bi.restorePosition();
                return 0;
            }
            if (oneByte[1] == 0x24) { //JISX0208  or JISC6226 cases
                oneByte[2] = bi.getNextByte();
                if (oneByte[2] == 0x42) {
                    current_state = JISX0208_STATE;
                    return 3;
                }
                else if (oneByte[2] == 0x40) { //JISC6226 Kanji
                    current_state = JISC6226_STATE;
                    return 3;
                }
                // not a sequence we recognize
                bi.restorePosition();
                return 0;
            }
            //state is none of the above
            bi.restorePosition();
            return 0;
        }
        catch (BufferUnderflowException e) {
            // an incomplete sequence at the end of input is not a shift
            if (bi.isEndOfInput())
            {
                bi.restorePosition();
                return 0;
            }
            else
            {
                bi.restorePosition();
                throw e;
            }
        }
    }

    /**
     * Clears both encoder and decoder state, plus the shared state table.
     */
    public void decoderReset()
    {
        encode_state = ASCII_STATE;
        current_state = ASCII_STATE;
        saved_state = ASCII_STATE;
        stateTable.reset();
    }

    public void decoderSaveStatus()
    {
        // The state table is saved together with current_state so the two cannot drift apart.
        saved_state = current_state;
        stateTable.saveState();
    }

    public void decoderRestoreStatus()
    {
        current_state = saved_state;
        stateTable.restoreState();
    }

    /**
     * A shift sequence is never returned as a count. It is reported by throwing
     * CharsetStateChangeNotification with the number of bytes consumed.
     */
    public int decoderDecode(ByteInput byteInputBuffer,
                             CharOutput charOutputBuffer,
                             boolean eoinput) throws
        CharsetStateChangeNotification
    {
        int bytesConverted = 0;
        int retval = 0;

        //*************************
        //check the case when input buffer is length 0 in the beginning;
        if (byteInputBuffer.remaining() == 0) {
            return -1;
        }
        //*************************

        try {

            bytesConverted += checkInputForShiftSequence(byteInputBuffer);
            if (bytesConverted > 0) {
                //Save the position of the input buffer after the shift sequence
                byteInputBuffer.savePosition();
                throw new CharsetStateChangeNotification(bytesConverted);
            }

            //*************************************
            //check the case when input buffer gets emptied only after
            //checkInputForShiftSequence
            byteInputBuffer.savePosition();
            if (byteInputBuffer.remaining() == 0)
            {
                return -1;
            }
            //*************************************

            if (current_state == ASCII_STATE ||
                current_state == JISX0201_STATE ||
                current_state == JISX0201KANA_STATE){
                int oneByte = byteInputBuffer.getNextByte();
                bytesConverted++;
                // Bytes at or above 0x7F are malformed in the single-byte states. The input is
                // rewound and -1 is returned.
                if (oneByte < 0x7F) {
                    if (current_state == JISX0201_STATE && oneByte == 0x5c) {
                        charOutputBuffer.put((char)0xa5);
                        return  bytesConverted;
                    }
                    else if (current_state == JISX0201_STATE && oneByte == 0x7e) {
                        charOutputBuffer.put((char)0x203e);
                        return bytesConverted;
                    }
                    else if (current_state == JISX0201KANA_STATE) {
                        // In Kana state, byte 0x21 maps to U+FF61. For example, byte 0x31 gives
                        // U+FF71.
                        charOutputBuffer.put((char)(0xff61+(oneByte-0x21)));
                        return bytesConverted;
                    }
                    else {
                        charOutputBuffer.put((char)oneByte);
                        return bytesConverted;
                    }
                }
                else {
                    byteInputBuffer.restorePosition();
                    lastError = CoderResult.malformedForLength(1);
                    return -1;
                }
            }
            else if (current_state == JISC6226_STATE) {
                // JIS C 6226 input is consumed to probe for data, then rewound, and always
                // reported as unmappable.
                byteInputBuffer.getNextByte();
                byteInputBuffer.restorePosition();
                bytesConverted++;
                lastError = CoderResult.unmappableForLength(1);
                return -1;
            }
            else {
                // JIS X 0208 characters are decoded by the state table, and its count is added to
                // any bytes already consumed.
                retval = bytesConverted +
                    stateTable.readChar(byteInputBuffer, charOutputBuffer,
                                        true);
                return retval;
            }
        }
        catch (BufferUnderflowException e) {
            byteInputBuffer.restorePosition();
            lastError = CoderResult.UNDERFLOW;
            return -1;
        }
        catch (MalformedInputException e)
        {
            lastError = CoderResult.malformedForLength(e.getInputLength());
            return -1;
        }
        catch (UnmappableCharacterException e) {
            lastError = CoderResult.unmappableForLength(e.getInputLength());
            return -1;
        }
    }

    public int decoderFlush(ByteInput byteInputBuffer,
                            CharOutput charOutputBuffer) throws
        UnmappableCharacterException,
        MalformedInputException
    {
        int retVal = 0;
        int tempval = 0;

        // Shift notifications are swallowed here, so escape bytes are left out of the returned
        // count.
        while (byteInputBuffer.remaining() > 0) {
            try
            {
                tempval = decoderDecode(byteInputBuffer, charOutputBuffer,
                                        false);
                if (tempval < 0)
                    break;
                retVal += tempval;
            }
            catch (CharsetStateChangeNotification csce) {
                //Just ignore all the state changes. Note that we
                //are not counting the shift characters as part of the converted bytes.
            }
        }
        return retVal;
    }

    protected byte[] getShiftSequence(int state)
    {
        switch (state) {
        case ASCII_STATE:
            return new byte[] { 0x1b, 0x28, 0x42 };
        case JISX0201_STATE:
            return new byte[] { 0x1b, 0x28, 0x4a };
        case JISX0201KANA_STATE:
            return new byte[] { 0x1b, 0x28, 0x49 };
        case JISX0208_STATE:
            return new byte[] { 0x1b, 0x24, 0x42 };
        case JISC6226_STATE:
            return new byte[] { 0x1b, 0x24, 0x40 };
        default:
            return null;
        }
    }

    protected byte[] getResetShiftSequence()
    {
        return new byte[] { 0x1b, 0x28, 0x42 };
    }

    /**
     * encoderCanEncode method tells whether the next character can be encoded.
     *
     * @param	ci 	input holding the character to encode
     * @return  boolean indicating whether the encoder can encode given character or not
     *
     */

    public boolean encoderCanEncode(CharInput ci)
    {
        int nextChar = ci.lookUpNextChar();
        // The same choices as encoderEncode: ASCII, JIS X 0201 Roman and Kana, then the table.
        if (canEncodeASCII(nextChar) || canEncodeJIS201Roman(nextChar) || canEncodeJIS201Kana(nextChar)) {
            return true;
        }
        return map.canEncode(nextChar);
    }

    protected boolean canEncodeASCII(int c)
    {
        if (c < 0x80) {
            return true;
        }
        return false;
    }

    protected boolean canEncodeJIS201Roman(int c)
    {
        // JIS X 0201 Roman puts yen and overline on the byte values of backslash and tilde, so
        // those two ASCII characters are excluded.
        if ( (c < 0x80 && c!= 0x5c && c!=0x7e) || (c==0xa5) || (c==0x203e)) {
            return true;
        }
        return false;
    }

    protected boolean canEncodeJIS201Kana(int c)
    {
        if (c >= 0xff61 && c <= 0xff9f) {
            return true;
        }
        return false;
    }

    /**
     * Method to estimate the output size for the input character
     *
     * Invariants: input and output does not change
     * the output estimate is not necessarily the same as the real output
     */

    public int encoderGetOutputSize(CharInput ci, boolean eoi)
    {
        // Returns -1 when the character is encodable by none of the states. A 3-byte escape
        // sequence is only counted when eoi is true.
        int retval = -1;
        int nextChar = ci.lookUpNextChar();

        if (canEncodeASCII(nextChar)) {
            if (encode_state != ASCII_STATE && eoi) {
                retval = 4; // sizeof(EscapeSequence) + 1
            }
            else {
                retval = 1;
            }
        }
        else if (canEncodeJIS201Roman(nextChar)) {
            if (encode_state != JISX0201_STATE && eoi) {
                retval = 7; // 2* sizeof(EscapeSequence) + 1
            }
            else if (eoi) {
                retval = 4; //sizeof(EscapeSequence) +1
            }
            else {
                retval = 1;
            }
        }
        else if (canEncodeJIS201Kana(nextChar)) {
            if (encode_state != JISX0201KANA_STATE && eoi) {
                retval = 7; // 2* sizeof(EscapeSequence) + 1
            }
            else {
                retval = 4; //sizeof(EscapeSequence) +1
            }
        }
        else if (map.canEncode(nextChar)) {
            if (encode_state != JISX0208_STATE && eoi) {
                retval = 8; // 2*sizeof(EscapeSequence) + 2
            }
            else if (eoi) {
                retval = 5;
            }
            else {
                retval = 2;
            }
        }
        return retval;
    }

    public int encoderWriteReplacement(ByteOutput bo, byte[] replacement, int sizeToEmitReplacement)
    {
        int written = 0;
        // A two-byte replacement, such as the default 0x21 0x29, is JIS X 0208; others are ASCII.
        int state = (replacement.length == 2) ? JISX0208_STATE : ASCII_STATE;

        if (encode_state != state) {
            // A positive size below 3 cannot hold the escape, so nothing at all is written.
            if (sizeToEmitReplacement > 0 && sizeToEmitReplacement < 3) {
                //no room for the shift sequence
                return 0;
            }
            bo.put(ByteBuffer.wrap(getShiftSequence(state)));
            encode_state = state;
            written = 3;
        }
        // A negative size means no limit. Otherwise the replacement is written only if it fits
        // after any escape that was already written.
        if (sizeToEmitReplacement < 0 || replacement.length +written <= sizeToEmitReplacement) {
            written+=replacement.length;
            bo.put(replacement);
        }
        return written;
    }

    public int encoderEncode(CharInput ci, boolean eoinput, ByteOutput bo) throws
        UnmappableCharacterException,
        MalformedInputException
    {
        ci.savePosition();
        int nextChar = ci.getNextChar32();
        int bytesWritten = 0;
        //*****************************************************
        if (canEncodeASCII(nextChar)) {
            // An escape sequence is emitted only on a state change, which costs 3 extra bytes in
            // the return count.
            if (encode_state != ASCII_STATE) {
                bo.put(ByteBuffer.wrap(getShiftSequence(ASCII_STATE)));
                encode_state = ASCII_STATE;
                bytesWritten += 3;
            }
            bo.put((byte)nextChar);
            return (bytesWritten+1); //only writes one byte
        }
        //*****************************************************
        else if (canEncodeJIS201Roman(nextChar)) {
            if (encode_state != JISX0201_STATE) {
                bo.put(ByteBuffer.wrap(getShiftSequence(JISX0201_STATE)));
                encode_state = JISX0201_STATE;
                bytesWritten += 3;
            }
            byte b;
            if (nextChar == 0xa5)
                b= 0x5c;
            else if (nextChar == 0xaf)
                b = (byte) 0x203e;
            else if (nextChar < 0x7f)
                b = (byte )nextChar;
            else
                b = (byte) (0xa1+(nextChar-0xff61));

            // Characters from 1 to 0x7E are written as-is. For 0xa5 the byte 0x5c is written. The
            // 0x203e branch, which is selected by canEncodeJIS201Roman, falls to the else branch
            // and writes a value derived from 0xff61.
            if (nextChar >0 && nextChar < 0x7f) {
                bo.put((byte)nextChar);
                return bytesWritten+1;
            }
            else { // only converted buffer has been filled
                bo.put(b);
                return bytesWritten+1;
            }
        }
        //*****************************************************
        else if (canEncodeJIS201Kana(nextChar)) {
            if (encode_state != JISX0201KANA_STATE) {
                bo.put(ByteBuffer.wrap(getShiftSequence(JISX0201KANA_STATE)));
                encode_state = JISX0201KANA_STATE;
                bytesWritten += 3;
            }
            byte b;
            if (nextChar == 0xa5)
                b= 0x5c;
            else if (nextChar == 0xaf)
                b = (byte) 0x203e;
            else if (nextChar < 0x7f)
                b = (byte )nextChar;
            else
                b = (byte) (0x21+(nextChar-0xff61));

            bo.put(b);
            return bytesWritten+1;
        }
        //*****************************************************
        else if (map.canEncode(nextChar)) {
            if (encode_state != JISX0208_STATE) {
                bo.put(ByteBuffer.wrap(getShiftSequence(JISX0208_STATE)));
                encode_state = JISX0208_STATE;
                bytesWritten += 3;
            }
            return (bytesWritten + map.getBytes (nextChar, bo));
        }
        // The character is rewound so the caller can substitute or report it at the same position.
        ci.restorePosition();
        throw new UnmappableCharacterException(1);
    }

    public int encoderFlush(ByteOutput bo)
    {
        // If the reset escape does not fit, it is queued for the next flush and -1 is returned.
        int retval=super.encoderFlush(bo);
        if (encode_state != ASCII_STATE) {
            encode_state = ASCII_STATE;
            if (bo.put(ByteBuffer.wrap(getResetShiftSequence()))) {
                retval+=3;
            }else
                return -1;
        }
        return retval;
    }

    public void encoderReset()
    {
        encode_state = ASCII_STATE;
    }
}
