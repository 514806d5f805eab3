/*
 * Maps Java charset names to the identifiers of the custom encodings that implement them, one row
 * per charset.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * The contents contains the mapping information from a Java encoding identifier
 * to the Custom encoding identifier which implements it.
 */
public class JavaToCustom extends ListResourceBundle
{
    protected Object[][] getContents() {
        return content;
    }

    /**
     * Lookup is exact and case-sensitive: UTF-8 yields WM_UTF8, while utf-8 or an unlisted charset
     * makes getString throw MissingResourceException. Names use Java's canonical spelling, such as
     * windows-1252 in lower case.
     */
    private static final Object[][] content = {
		{"Big5", "WM_JAVA-BIG5-1.3_P"},
		{"EUC-KR", "WM_JAVA-EUC_KR-1.3_P"},
		{"ISO-8859-1", "WM_JAVA-ISO8859_1-1.3_P"},
		{"ISO-8859-2", "WM_JAVA-ISO8859_2-1.3_P"},
		{"ISO-8859-3", "WM_JAVA-ISO8859_3-1.3_P"},
		{"ISO-8859-4", "WM_JAVA-ISO8859_4-1.3_P"},
		{"ISO-8859-5", "WM_JAVA-ISO8859_5-1.3_P"},
		{"ISO-8859-6", "WM_JAVA-ISO8859_6-1.3_P"},
		{"ISO-8859-7", "WM_JAVA-ISO8859_7-1.3_P"},
		{"ISO-8859-8", "WM_JAVA-ISO8859_8-1.3_P"},
		{"ISO-8859-9", "WM_JAVA-ISO8859_9-1.3_P"},
		{"ISO-8859-13", "WM_JAVA-ISO8859_13-1.3_P"},
		{"KOI8-R", "WM_JAVA-KOI8_R-1.3_P"},
		{"TIS-620", "WM_JAVA-TIS620-1.3_P"},
		{"US-ASCII", "WM_JAVA-ASCII-1.3_P"},
		{"UTF-8", "WM_UTF8"},
		{"windows-1251", "WM_JAVA-CP1251-1.3_P"},
		{"windows-1252", "WM_JAVA-CP1252-1.3_P"},
		{"windows-1253", "WM_JAVA-CP1253-1.3_P"},
		{"windows-1254", "WM_JAVA-CP1254-1.3_P"},
		{"windows-1257", "WM_JAVA-CP1257-1.3_P"},
        {"x-EUC-TW", "WM_JAVA-EUC_TW-1.3_P"},
        {"GB2312", "WM_JAVA-EUC_CN-1.3_P"},
    };
}
