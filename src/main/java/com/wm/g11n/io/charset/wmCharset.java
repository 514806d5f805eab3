/*
 * Defines a java.nio Charset whose coders are driven by a mapping file. Each of newDecoder,
 * newEncoder and isStateful loads the CharsetData for that file. Each picks the helper class named
 * in that data, or a default chosen by its converter class, and creates and initialises it by
 * reflection. It then wraps the helper in a coder sized from the data's bytes-per-char bounds, or
 * asks the helper whether it keeps state.
 */
package com.wm.g11n.io.charset;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class wmCharset extends Charset
{
    public static final String PREFIX = "WM_";

    /**
     * Path passed to CharsetData.load on every coder or stateful query; nothing loaded from it is
     * kept in this object.
     */
    protected String m_MappingFile;

    public wmCharset(String canonicalName, String mappingFile)
    {
        super(canonicalName, null);
        m_MappingFile = mappingFile;
    }

    public CharsetDecoder newDecoder()
    {
        try
        {
            // A fresh helper is built for each decoder, so two decoders never share a helper's
            // shift state.
            CharsetData chData = CharsetData.load(m_MappingFile);
            String chClass = chData.getHelperClassName();
            if ((chClass == null)
                || (chClass.length() == 0)
                || (chClass.equalsIgnoreCase("com.wm.g11n.io.charset.DefaultCharsetHelper")))
            {
                // With no usable helper name, the EBCDIC stateful converter class selects
                // CharsetHelperEbcdicStateful and every other converter class selects
                // CharsetHelperSimple.
                if (chData.getConverterClass().
                    equalsIgnoreCase(CharsetData.EBCDIC_STATEFUL))
                    chClass = "com.wm.g11n.io.charset.CharsetHelperEbcdicStateful";
                else
                    chClass = "com.wm.g11n.io.charset.CharsetHelperSimple";
            }
            // The class needs a public no-argument constructor; a missing class or a failed cast
            // ends in the IllegalStateException below.
            CharsetHelper ch = (CharsetHelper) Class.forName(chClass).
                newInstance();
            ch.init(chData);
            int ci = chData.getMinBytesPerChar();
            int ca = chData.getMaxBytesPerChar();
            // Estimate from the maximum width: ca = 4 gives 0.25, which the clamp below raises to
            // 1, while ca = 0 skips the division.
            float avgCharsPerByte =
                (ca == 0) ? 1f : 1f / ca;
            /* ensure that output is at least one Unicode code point. */
            if (avgCharsPerByte < 1)
                avgCharsPerByte = 1;
            /* How many bytes per character will we have? */
            float avgBytesPerChar =
                (ca + ci == 0) ? 1f : 2f / (ca + ci);
            // 2/(ca+ci) is the reciprocal of the mean width; ci = 1 and ca = 2 give about 0.67,
            // which is raised to 1.
            if (avgBytesPerChar < 1)
                avgBytesPerChar = 1;
            return new wmCharsetDecoder(this, ch,
                                        avgBytesPerChar, avgCharsPerByte);
        }
        catch (Exception e)
        {
            // A load or reflection failure is passed on to the caller.
            throw new IllegalStateException(e);
        }
    }

    public CharsetEncoder newEncoder()
    {
        try
        {
            CharsetData chData = CharsetData.load(m_MappingFile);
            String chClass = chData.getHelperClassName();
            if ((chClass == null)
                || (chClass.length() == 0)
                || (chClass.equalsIgnoreCase("com.wm.g11n.io.charset.DefaultCharsetHelper")))
            {
                if (chData.getConverterClass().
                    equalsIgnoreCase(CharsetData.EBCDIC_STATEFUL))
                    chClass = "com.wm.g11n.io.charset.CharsetHelperEbcdicStateful";
                else
                    chClass = "com.wm.g11n.io.charset.CharsetHelperSimple";
            }
            CharsetHelper ch = (CharsetHelper) Class.forName(chClass).
                newInstance();
            ch.init(chData);
            int ci = chData.getMinBytesPerChar();
            int ca = chData.getMaxBytesPerChar();

            // The sum is divided as an int before widening, so ci = 1 and ca = 4 yield 2.0, not
            // 2.5.
            float bpc = (ci + ca) / 2;

            return new wmCharsetEncoder(this, ch, bpc, ca, chData.getSubstitutionSeq());
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    public boolean isStateful()
    {
        try
        {
            CharsetData chData = CharsetData.load(m_MappingFile);
            String chClass = chData.getHelperClassName();
            if ((chClass == null)
                || (chClass.length() == 0)
                || (chClass.equalsIgnoreCase("com.wm.g11n.io.charset.DefaultCharsetHelper")))
            {
                if (chData.getConverterClass().
                    equalsIgnoreCase(CharsetData.EBCDIC_STATEFUL))
                    chClass = "com.wm.g11n.io.charset.CharsetHelperEbcdicStateful";
                else
                    chClass = "com.wm.g11n.io.charset.CharsetHelperSimple";
            }
            CharsetHelper ch = (CharsetHelper) Class.forName(chClass).
                newInstance();
            ch.init(chData);
            return ch.isStateful();
        }
        catch (Exception e)
        {
        }
        // Reached only when loading or building the helper threw, so a failing mapping file
        // reports a stateless charset.
        return false;
    }

    public boolean contains(Charset cs)
    {
        return false;
    }
}
