/*
 * Holds English texts and display settings for an international-context panel as a
 * ListResourceBundle: field labels, [not set] placeholders, Add and Remove texts, texts for the
 * show-all and basic toggle buttons, validation messages, selection colours and a forced panel
 * size. Lookups go through ResourceBundle, which reads getContents once and indexes the rows by
 * key. Colours, the Dimension and the key codes come back as Object and need a cast.
 */
package com.wm.g11n.resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

public class iContextPanelRes extends ListResourceBundle {

    /**
     * Public, like the edit panel bundle, so the raw table can be read directly; it returns this
     * instance's own array.
     */
    public Object[][] getContents() {
    	return content;
    }
    
    /**
     * Several keys repeat those of the edit panel bundle, but each base name is a separate bundle,
     * so lookups here only see these rows. Variant, for instance, reads IANA Variant: here and
     * Variant: there. The error_sizepattern and error_minsizepattern rows are MessageFormat
     * patterns: with 3 and 8 the first yields values should have a length between 3 and 8
     * characters, and with 3 the second yields values should have at least 3 characters. Both
     * toggle buttons use VK_A for their accelerator and for their mnemonic.
     */
    Object[][] content = {
    	{"color_selected_background", Color.BLUE},
    	{"color_selected_foreground", Color.WHITE},
    	{"color_background", Color.WHITE},
        {"color_foreground", Color.BLACK},
        {"pattern", "{0} ({1})"},
        {"iContextPanelLabel", "Select international context settings:"},
        {"edcol_width" , new Integer(250)}, // in pixels
        {"labelcol_width" , new Integer(130)},
        {"Language", "Language:"},
        {"Variant", "IANA Variant:"},
        {"Script", "Script:"},
        {"Encoding", "Encoding:"},
        
        {"Extensions", "Extensions and Variants:"},
        
        {"none_region",     "[not set]"},
        {"none_currency",  "[not set]"},
        {"none_script",     "[not set]"},
        {"none_language",   "[not set]"},
        {"none_extlang",    "[not set]"},
        {"none_collation", "[not set]"},
        {"none_encoding",  "[not set]"},
        {"none_timezone",  "[not set]"},
        {"none_calendar",  "[not set]"},
        {"none_variant",    "[not set]"},
        {"none_extensions",  "[not set]"},
        {"none_collator",  "[not set]"},
        
        {"Extlang", "Extended Language:"},
        {"Region", "Region:"},
        {"Calendar", "Calendar:"},
        {"TimeZone", "Time Zone:"},
        {"Currency", "Default Currency:"},
        {"Collation", "Collation Type:"},
        {"collation_type_none_selected", "[not set]"},
        
        // Top-level buttons
        {"Remove", "Remove"},  
        {"Add", "Add"}, 

        // RFC3066bis Edit Panel
        {"variantsIntro", "Add or remove items from the list of RFC3066bis variations. Variations should only be composed of alphanumeric characters."},
        {"extlangIntro", "Add or remove extended language values. This field is intended for compatibility with ISO639-3."},
        {"extensionsIntro", "Add or remove extensions, including Java Variants. Extensions should only be composed of alphanumeric characters."},
        {"openingdlg", "..."},

        {"extendedLangButtonLabel", "..."},
               
        {"list_separator_str", "-"},   
        
        {"button_complex_accelerator_key", new Integer(KeyEvent.VK_A)},
        {"button_complex_mnemonic_key", new Integer(KeyEvent.VK_A)},
        {"button_complex_label",       "Show All Fields"},
        {"button_complex_tooltip",     "Advanced"},
        {"button_simple_accelerator_key", new Integer(KeyEvent.VK_A)},
        {"button_simple_mnemonic_key", new Integer(KeyEvent.VK_A)},
        {"button_simple_label",        "Show Basic Settings Only"},
        {"button_simple_tooltip",      "Basic"},
        
        {"forced_size_NXL", new Dimension(380, 222)},
        
        {"error_alphanumericalvalueexpected", "Values should only contain ASCII alphanumerical characters ('a'..'z', 'A'..'Z' and '0'..'9')."},
        {"error_sizepattern", "values should have a length between {0} and {1} characters"},
        {"error_minsizepattern", "values should have at least {0} characters"},
        {"error_nonuniquevalue", "this value already exists"},
        
        
        {"error", "Validation error"},
        
        {"iContextPanelTitle", "iContext Editor"},
        {"iContextPanelError", "iContext Editor Error"}
    };
}
