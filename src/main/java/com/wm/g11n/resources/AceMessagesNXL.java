/*
 * Holds Punycode-related constants: the characters left unencoded, two delimiters and two
 * signature prefixes.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * Contains some common values related to Punycode.
 */
public class AceMessagesNXL extends ListResourceBundle
{
    /**
     * This is an instance field, so each bundle has its own array; the delimiters are Character
     * objects, read with getObject and a cast.
     */
    Object[][] content = {
        {"unencoded.characters", "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"},
        {"punycode.delimiter", new Character('-')},
        {"punycode.javaDelimiter", new Character('_')},
        {"punycode.signature", "pq__"},
        {"dude.signature", "dq__"}
    };

    protected Object[][] getContents() { return content; }
}
