package com.wm.g11n.io.charset;

import java.nio.BufferUnderflowException;
import java.nio.charset.CoderResult;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;

/**
 * Adds GB18030 four-byte sequences that are computed from the linear ranges in Gb18030Data, on top
 * of the table-driven conversion inherited from the superclass.
 */
public class Gb18030CharsetHelper extends CharsetHelperSimple
{
    /**
     * Reads exactly four bytes: the first and third must be 0x81..0xFE, the second and fourth
     * 0x30..0x39. Returns 4 on success, 1 for a lone 0x80 or 0xFF lead byte, and -1 on underflow.
     * On malformed input it throws with the input position restored.
     */
    public int algorithmicDecode(ByteInput bi, CharOutput co) throws
        MalformedInputException
    {
        bi.savePosition();
        int offset = 0;
        int oneByte[];
        oneByte = new int[4];

        long linear;

        try {
            for (offset = 0; offset < 4; offset++) {
                oneByte[offset] = bi.getNextByte(); //this will throw exception of the underflow
                // A zero byte is reported as underflow rather than as malformed input, and the
                // position is rewound.
                if (oneByte[offset] == 0){
                    lastError = CoderResult.UNDERFLOW;
                    bi.restorePosition();
                    return -1;
                }
                switch (offset) {
                case 0:
                    // 0x80 and 0xFF are never valid lead bytes, so one replacement character is
                    // emitted and only that single byte is consumed.
                    if (oneByte[offset] == 0x80 || oneByte[offset] == 0xFF) {
                        co.put((char)0xFFFD);
                        return 1;
                    }
                    /* fall through */
                case 2: // first and third bytes range from 0x81 to 0xFE
                    if (oneByte[offset] < 0x81 || oneByte[offset] > 0xFE) {
                        lastError = CoderResult.malformedForLength(offset + 1);
                        bi.restorePosition();
                        throw new MalformedInputException(offset);
                    }
                    break;
                case 1: // 2nd and 4th bytes ranges from 0x30-0x39
                case 3:
                    if (oneByte[offset] < 0x30 || oneByte[offset] > 0x39) {
                        lastError = CoderResult.malformedForLength(offset + 1);
                        bi.restorePosition();
                        throw new MalformedInputException(offset);
                    }
                    break;
                default:
                    lastError = CoderResult.malformedForLength(offset);
                    bi.restorePosition();
                    throw new MalformedInputException(offset);
                }
            }
            // we have our four bytes
            linear = Gb18030Data.linear_18030(oneByte[0], oneByte[1], oneByte[2], oneByte[3]);
            // find the range containing that index
            for (int range = 0; range < Gb18030Data.gb18030Ranges.length; range++) {
                // Each range row holds the first and last code point, followed by the first and
                // last linear value.
                if (linear <= Gb18030Data.gb18030Ranges[range][3] && linear >= Gb18030Data.gb18030Ranges[range][2]) {
                    // The code point is the row's first code point plus the offset of the linear
                    // value within the row.
                    long cp = Gb18030Data.gb18030Ranges[range][0] + (linear - Gb18030Data.gb18030Ranges[range][2]);
                    if (cp <= 0xffff) {
                        co.put((char)cp);
                    } else {
                        //need surrogates
                        long lead = 0xd800 + (((cp&0x1f0000) - 1) << 6) + (cp >> 10);
                        long trail = 0xdc00 + (cp & (~0xfc00));
                        co.put((char)lead);
                        co.put((char)trail);
                    }
                    // Exactly four bytes are consumed for any code point found in a range.
                    return 4;
                }
            }
            //if you are here the bytes fall in no calculated range
            lastError = CoderResult.malformedForLength(1);
            bi.restorePosition();
            throw new MalformedInputException(1);
        }
        catch (BufferUnderflowException e) {
            // If nothing has been read yet this is plain underflow, so no position restore is
            // needed.
            if (offset == 0) {
                lastError = CoderResult.UNDERFLOW;
                return -1;
            }
            // The length reported is the number of bytes that were read before the input ran out.
            lastError = CoderResult.malformedForLength(offset);
            bi.restorePosition();
            throw new MalformedInputException(offset);
        }
    }

    /**
     * Returns 4 after writing a four-byte sequence, or 0 when c lies in no calculated range. In
     * that case nothing has been written.
     */
    public int algorithmicEncode(int c, ByteOutput bo)
    {
        for (int i = 0; i < Gb18030Data.gb18030Ranges.length; i++) {
            if (c <= Gb18030Data.gb18030Ranges[i][1] && c >= Gb18030Data.gb18030Ranges[i][0]) {  // we found a range
                // This is a zero-based index counted from 0x81 0x30 0x81 0x30. For example, index
                // 12601 gives the bytes 0x81 0x31 0x81 0x31.
                long linearTo18030 =
                    (Gb18030Data.gb18030Ranges[i][2] -
                        Gb18030Data.LINEAR_18030_BASE) +
                    (c - Gb18030Data.gb18030Ranges[i][0]);

                //write out the encoded bytes high to low
                // map to unsigned byte range and store in highest order first
                byte e1 = (byte) (0x81 + linearTo18030 / (10L * 126L * 10L));
                byte e2 = (byte) (0x30 + (linearTo18030 / (10L * 126L)) % 10);
                byte e3 = (byte) (0x81 + (linearTo18030 / 10) % 126);
                byte e4 = (byte) (0x30 + linearTo18030 % 10);
                bo.put(e1);
                bo.put(e2);
                bo.put(e3);
                bo.put(e4);
                return 4;
            }
        }
        return 0;
    }

    /* Method to encode input to output.
     * The mapping data handled by the superclass comes first, as in decoding: a few chars
     * within the calculated ranges have two-byte codes. Otherwise algorithmic conversion.
     *
     * @argument CharInput unencoded
     * @argument boolean flush
     * @argument ByteOutput encoded
     * @return int. Number of bytes written.
     * @throws UnmappableCharacterException if the superclass can not
     * encode the input.
     * @throws MalformedInputException if the superclass finds malformed input.
     */
    public int encoderEncode(CharInput ci, boolean eoinput, ByteOutput bo) throws UnmappableCharacterException,
        MalformedInputException
    {
        if (m_EncodeMap.canEncode(ci.lookUpNextChar()))
            return super.encoderEncode(ci, eoinput, bo);
        ci.savePosition();
        // The position is saved first so that the mapping path can re-read the same character if
        // the algorithmic path declines it.
        int written = algorithmicEncode(ci.getNextChar32(), bo);

        if (written != 0) {
            return written;
        }

        // not in a calculated range, fall back to the mapping data
        ci.restorePosition();

        // The input has been rewound, so the superclass sees the whole character again.
        return super.encoderEncode(ci, eoinput, bo);
    }

    /* Decodes one character from the input buffer and write to the out put
     * buffer passed in. The mapping data is tried first, the algorithmic
     * decoder afterwards.
     *
     * Arguments
     *  ByteInput puts unencoded data
     *  CharOutput decoded
     *  boolean last flags that last data.
     *
     * Returns
     *  the number of bytes consumed, or -1 on error or underflow.
     */

    public int decoderDecode(ByteInput byteInputBuffer, CharOutput charOutputBuffer, boolean eoinput) throws
        CharsetStateChangeNotification
    {
        int retval = 0;
        try {
            // The mapping data is always tried with the end-of-input flag false, whatever value
            // the caller passed.
            retval = super.decoderDecode(byteInputBuffer, charOutputBuffer, false);
            if (retval < 0) { //if we got error try our algorithmic decoder
                // algorithmicDecode restores the input position itself before it throws on
                // malformed input.
                retval = algorithmicDecode(byteInputBuffer, charOutputBuffer);
            }
        }
        catch (BufferUnderflowException e) {
            lastError = CoderResult.UNDERFLOW;
            retval = -1;
        }
        catch (Exception e) {
            // Any other failure, including MalformedInputException from the algorithmic path,
            // collapses to -1, and lastError is left as whichever path set it.
            retval = -1;
        }
        return retval;
    }

    /**
     * Must overide this to account for calculated chars
     */

    public boolean encoderCanEncode(CharInput ci)
    {
        // The character is only peeked, so the input position does not change.
        int nextChar = ci.lookUpNextChar();
        for (int i = 0; i < Gb18030Data.gb18030Ranges.length; i++) {
            if (nextChar <= Gb18030Data.gb18030Ranges[i][1] && nextChar >= Gb18030Data.gb18030Ranges[i][0]) {
                return true;
            }
        }
        return super.encoderCanEncode(ci);
    }

    public int encoderGetOutputSize(CharInput ci, boolean eoi)
    {
        int nextChar = ci.lookUpNextChar();
        if (m_EncodeMap.canEncode(nextChar))
            return super.encoderGetOutputSize(ci, eoi);
        for (int i = 0; i < Gb18030Data.gb18030Ranges.length; i++) {
            if (nextChar <= Gb18030Data.gb18030Ranges[i][1] && nextChar >= Gb18030Data.gb18030Ranges[i][0]) {
                return 4; // each calculated char is 4 bytes
            }
        }
        // Code points up to 0x7F are assumed to take a single byte, without consulting the mapping
        // data.
        if (nextChar <= 0x007F)
            return 1;
        return super.encoderGetOutputSize(ci, eoi);
    }
}
