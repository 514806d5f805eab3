/*
 * Walks a string as a CharacterIterator and can also jump to its compatibility characters. A table
 * of 65,536 flags is built once from the main range string. seekCompat scans forward from an index
 * to the next char whose flag is set, and moves the shared index there or to the end. The
 * class-type names and the class strings are parallel arrays, so entry i of one matches entry i of
 * the other.
 */
package com.wm.g11n.util;

import com.wm.g11n.util.data.RangedNormalizerData;

import java.text.CharacterIterator;
import java.util.StringTokenizer;

/**
 * A character iterator over a text that also steps from one compatibility character (one with a
 * compatibility decomposition, RangedNormalizerData.R_main) to the next. The class strings are
 * those of RangedNormalizerData, in the "start|endExclusive|..." form of enumerateSet.
 */
public class CompositionCharacterIterator implements CharacterIterator {
    private static final RangedNormalizerData DATA = new RangedNormalizerData();
    private static final String[] CLASS_TYPES = {"circle", "compat", "final", "font", "fraction",
        "initial", "isolated", "medial", "narrow", "noBreak", "small", "square", "sub", "super",
        "vertical", "wide", "main"};
    private static final String[] CLASS_STRINGS = {DATA.R_circle, DATA.R_compat, DATA.R_final,
        DATA.R_font, DATA.R_fraction, DATA.R_initial, DATA.R_isolated, DATA.R_medial, DATA.R_narrow,
        DATA.R_noBreak, DATA.R_small, DATA.R_square, DATA.R_sub, DATA.R_super, DATA.R_vertical,
        DATA.R_wide, DATA.R_main};
    private static final boolean[] COMPAT = toFlags(DATA.R_main);

    private String m_Text;
    private int m_Index;

    public CompositionCharacterIterator(String text) {
        m_Text = text;
    }

    private static boolean[] toFlags(String set) {
        boolean[] flags = new boolean[0x10000];
        StringTokenizer tokens = new StringTokenizer(set, "|");
        while (tokens.hasMoreTokens()) {
            int start = Integer.parseInt(tokens.nextToken());
            // Tokens alternate between start and exclusive end; a start with no end after it flags
            // every char up to the end of the table. Example: "65|91|97" flags 65 to 90 and then
            // 97 to 65535.
            int end = tokens.hasMoreTokens() ? Integer.parseInt(tokens.nextToken()) : flags.length;
            for (int i = start; i < end; i++) flags[i] = true;
        }
        return flags;
    }

    /**
     * The class string of the class at the index of getAvailableClassTypes.
     */
    public String getClassString(int classType) {
        return CLASS_STRINGS[classType];
    }

    public String[] getAvailableClassTypes() {
        return CLASS_TYPES.clone();
    }

    public void setText(String text) {
        m_Text = text;
        m_Index = 0;
    }

    public String getText() {
        return m_Text;
    }

    public char first() {
        return setIndex(0);
    }

    public char last() {
        // For an empty text this is index 0, which is also its end, so last returns DONE.
        return setIndex(m_Text.length() == 0 ? 0 : m_Text.length() - 1);
    }

    public char current() {
        // An index equal to the text length is the end position and reads as DONE.
        return (m_Index < m_Text.length()) ? m_Text.charAt(m_Index) : DONE;
    }

    public char next() {
        if (m_Index < m_Text.length()) m_Index++;
        return current();
    }

    public char previous() {
        // At the start, previous returns DONE and the index stays at 0.
        if (m_Index == 0) return DONE;
        return setIndex(m_Index - 1);
    }

    public char setIndex(int position) {
        // The end position, equal to the text length, is accepted; anything beyond it throws.
        if (position < 0 || position > m_Text.length()) throw new IllegalArgumentException();
        m_Index = position;
        return current();
    }

    public int getBeginIndex() {
        return 0;
    }

    public int getEndIndex() {
        return m_Text.length();
    }

    public int getIndex() {
        return m_Index;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Moves to the first compatibility character at or after the index.
     */
    private char seekCompat(int index) {
        for (int i = index; i < m_Text.length(); i++) {
            // Each char indexes the flag table directly; a char is at most 0xFFFF, which is always
            // within its 65,536 entries.
            if (COMPAT[m_Text.charAt(i)]) {
                setIndex(i);
                return current();
            }
        }
        m_Index = m_Text.length();
        return DONE;
    }

    public char firstCompat() {
        return seekCompat(getBeginIndex());
    }

    public char nextCompat() {
        // Starts one past the current char, so repeated calls step through successive
        // compatibility chars; at the end nothing is found and DONE is returned.
        return seekCompat(getIndex() + 1);
    }

    public int getCurrentCompStart() {
        return getIndex();
    }

    /**
     * The last index of the current composition, inclusive.
     */
    public int getCurrentCompEnd() {
        return getIndex();
    }
}
