/*
 * Orders strings by code point, optionally after a per-code-point case fold, and exposes that
 * order through the wmCollator API of IDs, properties, display names and collation keys. compare
 * and the collation keys agree because both work on the folded string, and UTF-8 byte order equals
 * code point order. The only property is case. The locale is stored and printed in the ID but
 * never changes the order. getInstance(Locale) copies the case setting into a new collator.
 */
package com.wm.g11n.text;

import com.wm.g11n.util.iContext;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.nio.charset.StandardCharsets;
import java.text.CollationKey;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Compares strings by Unicode code point. The ID string has the form
 * "binary;locale;version;case=x", where x is "sensitive" or "insensitive"; the locale is kept
 * but does not change the order.
 */
public class BinaryCollator extends wmCollator {
    private static final int m_Version = 1;
    private static final String m_ResName = "com.wm.g11n.resources.BinaryCollatorDisplayNames";
    public final static String wmBINARYCOLLATORID = "binary";
    public final static String wmCASE = "case";
    public final static String wmSENSITIVE = "sensitive";
    public final static String wmINSENSITIVE = "insensitive";

    /**
     * The default is the root locale, which prints as an empty string, so a new collator's ID has
     * an empty locale field.
     */
    protected Locale m_Locale = new Locale("", "");
    protected String m_Case = wmSENSITIVE;

    public BinaryCollator() {
    }

    /**
     * The key's bytes are the UTF-8 form of the (case-folded) string, whose byte order is the
     * code point order.
     */
    private static class BinaryCollationKey extends CollationKey {
        private byte[] m_Bytes;

        /**
         * The source string stays unfolded for the key, while the bytes come from the folded form.
         */
        BinaryCollationKey(String source, String folded) {
            super(source);
            m_Bytes = folded.getBytes(StandardCharsets.UTF_8);
        }

        /**
         * Bytes compare unsigned, so a UTF-8 lead byte 0xC3 sorts after 'z' (0x7A). The result is
         * a difference, not just its sign. When one array is a prefix of the other, the shorter
         * sorts first: "ab" against "abc" gives 2 - 3 = -1.
         */
        public int compareTo(CollationKey target) {
            byte[] other = target.toByteArray();
            for (int i = 0; i < m_Bytes.length && i < other.length; i++) {
                if (m_Bytes[i] != other[i]) return (m_Bytes[i] & 0xFF) - (other[i] & 0xFF);
            }
            return m_Bytes.length - other.length;
        }

        public byte[] toByteArray() {
            return m_Bytes;
        }
    }

    /**
     * Maps upper then lower, one code point to one, so the length in code points never changes.
     * For example, final sigma and sigma both fold to sigma and compare equal, while 'ß' stays
     * 'ß'.
     */
    private String fold(String s) {
        if (!wmINSENSITIVE.equals(m_Case)) return s;
        StringBuffer folded = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            folded.appendCodePoint(Character.toLowerCase(Character.toUpperCase(cp)));
            i += Character.charCount(cp);
        }
        return folded.toString();
    }

    /**
     * Steps by code point rather than by char. A supplementary character, stored as a surrogate
     * pair from 0xD800, therefore sorts after U+FFFD here, whereas String.compareTo puts it
     * before.
     */
    public int compare(String str1, String str2) {
        String a = fold(str1);
        String b = fold(str2);
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            int c1 = a.codePointAt(i);
            int c2 = b.codePointAt(j);
            if (c1 != c2) return c1 < c2 ? -1 : 1;
            i += Character.charCount(c1);
            j += Character.charCount(c2);
        }
        // When one string is a prefix of the other, the longer sorts after it: "ab" < "abc".
        return (i < a.length()) ? 1 : (j < b.length()) ? -1 : 0;
    }

    /**
     * Any argument that is not a String throws ClassCastException.
     */
    public int compare(Object a, Object b) {
        return compare((String) a, (String) b);
    }

    public boolean equals(String str1, String str2) {
        return compare(str1, str2) == 0;
    }

    public wmCollationKey getCollationKey(String source) {
        return new wmCollationKey((CollationKey) new BinaryCollationKey(source, fold(source)));
    }

    public wmCollator getInstance() {
        return getInstance(Locale.getDefault());
    }

    public wmCollator getInstance(Locale locale) {
        BinaryCollator coll = new BinaryCollator();
        coll.m_Case = m_Case;
        coll.setLocale(locale);
        return coll;
    }

    /**
     * A null or empty ID leaves the defaults, a sensitive collator with the root locale.
     */
    public static wmCollator getInstanceImpl(String id) {
        BinaryCollator coll = new BinaryCollator();
        processIdString(coll, id);
        return coll;
    }

    public static wmCollator getInstanceImpl(String id, String rfc3066) {
        BinaryCollator coll = new BinaryCollator();
        // The tag sets the locale first, so a non-empty locale field in the ID replaces it.
        coll.setLocale(new iContext(rfc3066 == null ? "" : rfc3066).getJavaLocale(true));
        processIdString(coll, id);
        return coll;
    }

    /**
     * Fields go in order: type, locale, version, then name=value properties; empty fields are
     * kept in place.
     */
    private static void processIdString(BinaryCollator coll, String id) {
        if (id == null || id.length() == 0) return;
        // The limit -1 keeps empty fields, trailing ones included, so "binary;;1" still has three
        // fields.
        String[] fields = id.split(SEPARATOR, -1);
        // The type name matches in any case; any other type throws.
        if (!fields[0].equalsIgnoreCase(wmBINARYCOLLATORID)) throw new IllegalArgumentException(id);
        if (fields.length > 1 && fields[1].length() > 0) coll.setLocale(parseLocale(fields[1]));
        // Starting at index 3 skips the version field, which is never checked.
        for (int i = 3; i < fields.length; i++) {
            int index = fields[i].indexOf('=');
            // The property name is lowercased but its value is not, so "CASE=insensitive" works
            // while "case=Insensitive" throws in setProperty. A field with no '=' or a leading '='
            // is ignored.
            if (index > 0) coll.setProperty(fields[i].substring(0, index).toLowerCase(), fields[i].substring(index + 1));
        }
    }

    public int getVersion() {
        return m_Version;
    }

    public String toString() {
        return wmBINARYCOLLATORID + SEPARATOR + m_Locale.toString() + SEPARATOR + m_Version
                + SEPARATOR + wmCASE + "=" + m_Case;
    }

    /**
     * Leaves out the locale and version, keeping only the type and the case property.
     */
    public String toStringNoLocale() {
        return wmBINARYCOLLATORID + SEPARATOR + wmCASE + "=" + m_Case;
    }

    public String getIDDisplayName() {
        return getIDDisplayName(Locale.getDefault());
    }

    public String getIDDisplayName(Locale locale) {
        return wmResourceBundleLoader.getBundle(m_ResName, locale).getString("DisplayName");
    }

    public String getPropValueDisplayName(String propValue, Locale locale) {
        // The property value itself is the bundle key, so an unknown value throws
        // MissingResourceException.
        return wmResourceBundleLoader.getBundle(m_ResName, locale).getString(propValue);
    }

    public Enumeration getAvailableProperties() {
        Vector<String> properties = new Vector<String>();
        properties.add(wmCASE);
        return properties.elements();
    }

    public Enumeration getAvailableValues(String property) {
        // Any property other than case gets null rather than an empty enumeration.
        if (!wmCASE.equals(property)) return null;
        Vector<String> values = new Vector<String>();
        values.add(wmSENSITIVE);
        values.add(wmINSENSITIVE);
        return values.elements();
    }

    /**
     * False because the locale never affects the order.
     */
    public boolean isLocaleSensitive() {
        return false;
    }

    public String getProperty(String property) throws IllegalArgumentException {
        if (wmCASE.equals(property)) return m_Case;
        throw new IllegalArgumentException();
    }

    public void setProperty(String property, String value) throws IllegalArgumentException {
        // Throws with no message, leaving m_Case unchanged, for any other property or value.
        if (!wmCASE.equals(property) || !(wmSENSITIVE.equals(value) || wmINSENSITIVE.equals(value)))
            throw new IllegalArgumentException();
        m_Case = value;
    }

    public Locale getLocale() {
        return m_Locale;
    }

    /**
     * Any locale is accepted; null becomes the root locale.
     */
    public void setLocale(Locale locale) {
        m_Locale = (locale == null) ? new Locale("", "") : locale;
    }

    public String getType() {
        return wmBINARYCOLLATORID;
    }

    public String getID() {
        return toString();
    }

    public String getDisplayName(Locale uiLocale) {
        ResourceBundle res = wmResourceBundleLoader.getBundle(m_ResName, uiLocale);
        // {0} of displayNamePattern gets the collator's display name and {1} the display name of
        // the current case value.
        Object[] args = {getIDDisplayName(uiLocale), getPropValueDisplayName(m_Case, uiLocale)};
        return MessageFormat.format(res.getString("displayNamePattern"), args);
    }
}
