/*
 * Maps four-letter ISO 15924 script codes to English script names as a ListResourceBundle, so a
 * caller can turn a script code into a readable name with getString(code). The table is a static
 * array returned by getContents, which ListResourceBundle reads once and indexes by key.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * A ListResourceBundle that provides ISO 15924 display names of scripts in English. 
 */
public class iso15924DisplayNames extends ListResourceBundle
{

    /**
     * Every instance shares this array because it is static. Keys are matched exactly and
     * case-sensitively. All keys are lowercase except Plrd, which is found only with that exact
     * capitalisation. A code missing from the table makes getString throw MissingResourceException
     * unless a parent bundle supplies it. The qtzz row has an empty value, so looking it up
     * succeeds and returns a blank name instead of throwing.
     */
    static final Object [][] contents=
    {
    	{ "arab","Arabic"},
    	{ "aram","Aramaic"},
    	{ "armn","Armenian"},
    	{ "aves","Avestan"},
    	{ "batk","Batak"},
    	{ "beng","Bengali"},
    	{ "blis","Blissymbols"},
    	{ "bopo","Bopomofo"},
    	{ "brah","Brahmin"},
    	{ "brai","Braille"},
    	{ "bugi","Buginese"},
    	{ "buhd","Buhid"},
    	{ "cans","Unified Canadian Aboriginal Syllabics"},
    	{ "cham","Cham"},
    	{ "cher","Cherokee"},
    	{ "cirt","Cirth"},
    	{ "cpmn","Cypro-Minoan"},
    	{ "cprt","Cypriot syllabary"},
    	{ "cyrl","Cyrillic"},
    	{ "cyrs","Cyrillic (Old Church Slavonic variant)"},
    	{ "deva","Devanagari"},
    	{ "dsrt","Deseret (Mormon)"},
    	{ "egyd","Egyptian demotic"},
    	{ "egyh","Egyptian hieratic"},
    	{ "egyp","Egyptian hieroglyphs"},
    	{ "ethi","Ethiopic (Geez)"},
    	{ "geoa","Georgian (Asomtavruli)"},
    	{ "geon","Georgian (Nuskhuri)"},
    	{ "geor","Georgian (Mkhedruli)"},
    	{ "glag","Glagolitic"},
    	{ "goth","Gothic"},
    	{ "grek","Greek"},
    	{ "gujr","Gujara\u00ef\u00bf\u00bdti"},
    	{ "guru","Gurmukhi"},
    	{ "hang","Hangul (Hanguul, Hangeul)"},
    	{ "hani","Han ideographs"},
    	{ "hano","Hanuno"},
    	{ "hant","Han Traditional"},
    	{ "hans","Han Simplified"},
    	{ "hebr","Hebrew"},
    	{ "hira","Hiragana"},
    	{ "hmng","Pahawh Hmong"},
    	{ "hrkt","(alias for Hiragana + Katakana)"},
    	{ "hung","Old Hungarian"},
    	{ "inds","Indus (Harappan)"},
    	{ "ital","Old Italic (Etruscan, Oscan, etc.)"},
    	{ "java","Javanese"},
    	{ "jpan","(alias for Han + Hiragana + Katakana)"},
    	{ "kali","Kayah Li"},
    	{ "kana","Katakana"},
    	{ "khar","Kharosi"},
    	{ "khmr","Khmer"},
    	{ "knda","Kannada"},
    	{ "laoo","Lao"},
    	{ "latf","Latin (Fraktur variant)"},
    	{ "latg","Latin (Gaelic variant)"},
    	{ "latn","Latin"},
    	{ "lepc","Lepcha"},
    	{ "lina","Linear A"},
    	{ "linb","Linear B"},
    	{ "mand","Mandaean"},
    	{ "maya","Mayan hieroglyphs"},
    	{ "mero","Meroitic"},
    	{ "mlym","Malayalam"},
    	{ "mong","Mongolian"},
    	{ "mymr","Myanmar (Burmese)"},
    	{ "ogam","Ogham"},
    	{ "orkh","Orkhon"},
    	{ "orya","Oriya"},
    	{ "osma","Osmanya"},
    	{ "palv","Pahlavi"},
    	{ "perm","Old Permic"},
    	{ "phnx","Phoenician"},
    	{ "phst","Phaistos"},
    	{ "Plrd","Pollard Phonetic"},
    	{ "qaaa","Reserved for private use"},
    	{ "qtzz",""},
    	{ "roro","Rongorongo"},
    	{ "runr","Runic"},
    	{ "shaw","Shavian (Shaw)"},
    	{ "sinh","Sinha\u00ef\u00bf\u00bd"},
    	{ "syrc","Syriac"},
    	{ "syrj","Syriac (Western variant)"},
    	{ "syrn","Syriac (Eastern variant)"},
    	{ "syre","Syriac (Estrangelo variant)"},
    	{ "tagb","Tagbanwa"},
    	{ "taml","Tamil"},
    	{ "telu","Telugu"},
    	{ "teng","Tengwar"},
    	{ "tfng","Tifinagh (Berber)"},
    	{ "tglg","Tagalog"},
    	{ "thaa","Thaana"},
    	{ "thai","Thai"},
    	{ "tibt","Tibetan"},
    	{ "vaii","Vai"},
    	{ "visp","Visible Speech"},
    	{ "xpeo","Cuneiform, Old Persian"},
    	{ "xsux","Cuneiform, Sumero-Akkadian"},
    	{ "xuga","Cuneiform, Ugaritic"},
    	{ "yiii","Yi"},
    	{ "zxxx","Code for unwritten languages "},
    	{ "zyyy","Code for undetermined script"},
    	{ "zzzz","Code for uncoded script"}	
    };

    /**
     * Protected, as in ListResourceBundle, so code outside the package reaches the table only
     * through the bundle's lookup methods or through subclasses.
     */
    protected Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy.
        return contents;
    }
}
