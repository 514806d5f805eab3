/*
 * Turns four GB18030 byte values into one linear index and holds the table of code point ranges
 * that map onto runs of that index. linear_18030 does the arithmetic, and linear unpacks a 32-bit
 * value holding the four bytes in order. The table rows are built with linear when the class
 * loads.
 */
package com.wm.g11n.io.charset;

public class Gb18030Data {
    /**
     * Index of the lowest four-byte sequence 0x81 0x30 0x81 0x30: ((10*129+48)*126+129)*10+48 =
     * 1687218. Subtracting it turns any index into an offset counted from zero.
     */
    public final static long LINEAR_18030_BASE = linear_18030(0x0081, 0x0030, 0x0081, 0x0030);

    /* Convert 4 byte values to a linear value */
    public static final long linear_18030(int first, int second, int third, int fourth)
    {
        // Arguments may arrive as signed Java bytes, so a negative value is lifted back into
        // 0..255; for example (byte)0x81 = -127 becomes 129.
        if (first < 0) {
            first += 256;
        }

        if (second < 0) {
            second += 256;
        }

        if (third < 0) {
            third += 256;
        }

        if (fourth < 0) {
            fourth += 256;
        }

        long val = 0;
        // Mixed-radix weighting: the fourth byte counts by 1, the third by 10, the second by 1260
        // and the first by 12600. Raw byte values are used, and their 0x30 and 0x81 bases cancel
        // when two indexes are subtracted.
        val = ( ( ( (10 * first) + second) * 126) + third) * 10 + fourth;
        return val;
    }

    /* Function to convert 4 bytes to 18030 value-helper Function */
    public static final long linear(long start)
    {
        // Splits the packed value high byte first, so 0x8130d330L gives 0x81, 0x30, 0xd3 and 0x30.
        int one = (int) (start >> 24);
        int two = (int) ( (start >> 16)) & 0xFF;
        int three = (int) ( (start >> 8)) & 0xFF;
        int four = (int) start & 0xFF;
        return linear_18030(one, two, three, four);
    }

    /**
     * Each row is {first code point, last code point, first linear, last linear}.
     */
    public static long[][] gb18030Ranges = {
        {
        0x10000, 0x10FFFF, linear(0x90308130L), linear(0xe3329a35L)
    },
        {
        0x9FA6, 0xD7FF, linear(0x82358f33L), linear(0x8336c738L)
    },
        {
        0x452, 0x200F, linear(0x8130d330L), linear(0x8136a531L)
    },
        {
        0xE865, 0xF92B, linear(0x8336d030L), linear(0x84308534L)
    },
        {
        0x2643, 0x2E80, linear(0x8137a839L), linear(0x8138fd38L)
    },
        {
        0xFA2A, 0xFE2F, linear(0x84309c38L), linear(0x84318537L)
    },
        {
        0x3CE1, 0x4055, linear(0x8231d438L), linear(0x8232af32L)
    },
        {
        0x361B, 0x3917, linear(0x8230a633L), linear(0x8230f237L)
    },
        {
        0x49B8, 0x4C76, linear(0x8234a131L), linear(0x8234e733L)
    },
        {
        0x4160, 0x4336, linear(0x8232c937L), linear(0x8232f837L)
    },
        {
        0x478E, 0x4946, linear(0x8233e838L), linear(0x82349638L)
    },
        {
        0x44D7, 0x464B, linear(0x8233a339L), linear(0x8233c931L)
    },
        {
        0xFFE6, 0xFFFF, linear(0x8431a234L), linear(0x8431a439L)
    }
    };

}
