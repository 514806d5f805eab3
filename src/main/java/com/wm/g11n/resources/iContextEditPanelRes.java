/*
 * Supplies the English strings and UI settings for an international-context edit panel as a
 * ListResourceBundle: field labels, tooltips and help texts, placeholder text for unset fields,
 * keyboard mnemonic key codes, an error font and column widths. ResourceBundle.getBundle finds the
 * class by its base name, and on the first lookup ListResourceBundle calls getContents and indexes
 * the rows by key. Callers then fetch text with getString and the non-string values with getObject
 * and a cast.
 */
package com.wm.g11n.resources;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

/**
 * iContextEditPanelRes is the ListResourceBundle holding all the strings
 * displayed in the UIs, together with icons, choices, etc. required by the iC Edit Panel
 */
public class iContextEditPanelRes extends ListResourceBundle {

    /**
     * Declared public, wider than the protected method it overrides, so other code can read the
     * whole key/value table directly as well as through lookups.
     */
    public Object[][] getContents() {
    	// Hands back this instance's own array, not a copy.
    	return content;
    }
    
    /**
     * Each row is a {key, value} pair, and keys are case-sensitive, so Variant and variant, and
     * Encoding and encoding, are distinct entries that happen to share text. Not every value is a
     * string: the *_mnemonic rows hold Integer KeyEvent key codes, error_font holds a Font and the
     * width rows hold Integer pixel counts. Calling getString on those keys throws
     * ClassCastException, so they must be read with getObject. The pattern row uses MessageFormat
     * placeholders, so formatting it with Latin and latn gives Latin (latn). Because this is an
     * instance field, each bundle instance builds its own rows, including the Integer and Font
     * objects.
     */
    Object[][] content = {
    		{"std_edit_icon", "com/wm/g11n/resources/images/table_editrow.gif"},
    		{"None_selected", "No timezone selected"},
            {"$null", "No Locale Policy"},
            {"$default", "Default Runtime Locale"},
            {"$user", "Default User Locale"},
            {"Language", "Language:"},
            {"Extlang", "Extended Language:"},
            {"Extensions", "Extensions:"},
            {"Region", "Region:"},
            {"region_mnemonic", new Integer(KeyEvent.VK_R)},
            {"Calendar", "Calendar:"},
            {"Variant", "Variant:"},
            {"TimeZone", "Time Zone:"},
            {"Script", "Script:"},
            {"script_mnemonic", new Integer(KeyEvent.VK_S)},
            {"default_edit_label", "..."},
            {"iContext_Editor", "International Context Settings"},
            {"iContextPanelLabel", "Select international context settings:"},
            {"Collation", "Collation Type:"},
            {"collation_type_java", "Java"},
            {"collation_type_uca", "Unicode 3.2"},
            {"collation_type_binary", "Binary"},
            {"strength:", "Collation Strength:"},
            {"primary", "Primary"},
            {"secondary", "Secondary"},
            {"tertiary", "Tertiary"},
            {"quaternary", "Quaternary"},
            {"identical", "Identical"},
            {"decomposition:", "Decomposition:"},
            {"canonical", "Canonical"},
            {"full", "Full"},
            {"Select_Time_Zone", "Select Time Zone..."},
            {"select_collation_title", "Collation Properties"},
            {"select_collation_tip", "Set Collation Properties..."},
            {"language_mnemonic", new Integer(KeyEvent.VK_L)},
            {"Currency", "Default Currency:"},
            {"currency_mnemonic", new Integer(KeyEvent.VK_C)},
            {"pattern", "{0} ({1})"},
            {"none_region",     "[not set]"},
            {"none_currency",  "[not set]"},
            {"none_script",     "[not set]"},
            {"none_language",   "[not set]"},
            {"none_extlang",    "[not set]"},
            {"none_collation", "[not set]"},
            {"none_encoding",  "[not set]"},
            {"none_timezone",  "[not set]"},
            {"none_variant",    "[not set]"},
            {"none_extensions",  "[not set]"},
            {"collation_type_none_selected", "[not set]"},
            {"variant", "Variant:"},
            {"variant_mnemonic", new Integer(KeyEvent.VK_V)},
            {"invalid_input_title", "Invalid Input"},
            {"invalid_input_msg", "Custom values for language, region, script or variant must contain only " +
                                  "alphanumeric ASCII characters (\"a\"...\"z\",\"A\"...\"Z\",\"0\"...\"9\")." +
                                  " In most cases they must be at least 3 characters long (for conformance with RFC3066)."},
            {"user_defined", "User Defined"},
            {"none_calendar", "[not set]"},
            {"none_timezone",  "[not set]"},
            {"encoding", "Encoding:"},
            {"Encoding", "Encoding:"},
            {"advanced_title", "Advanced Settings"},
            {"advanced_mnemonic", new Integer(KeyEvent.VK_A)},
            {"basic_title", "Locale"},
            {"basic_mnemonic", new Integer(KeyEvent.VK_O)},
            {"error_font", new Font("dialog", Font.PLAIN, 12)},
            
            // Tip texts
            {"languagehelp", "It is best if the language is represented by the ISO 639 two-letter code of the language"},
            {"regionhelp", "It is best if the region is represented by the ISO 3166 two-letter code"},
            {"varianthelp", "The variant field accepts any alphanumerical value up to 8 characters"},
            {"scripthelp", "The ISO 15924 script code to use."},
            {"encodinghelp", "Except for creating POSIX locales, the encoding field is largely ignored"},
            
            {"collationTypeHelp", "The type of collator returned by the CollationFactory. Choices are: standard Java collator, UCA compliant, or binary comparator."},
            {"collationNFhelp", "This parameter allows you to selection how characters are decomposed (Unicode normalized) before the comparison."},
            {"collationStrengthhelp", "This parameter allows you to select the level of difference that is allowed in two equivalent characters (e.g. casing, accents, etc.). The higher value, the stricter the comparison will be."},
            
            {"calendarhelp", "Allows you to choose your calendar rules. In most applications only the Gregorian calendar will be supported."},
            {"timezonehelp", "Selects the default time zone."},
            {"currencyhelp", "Selects an ISO-4217 currency code."},
            {"tips", "Tips:"},
            {"list_separator_str", "-"},  
            {"none_collator", "[not set]"},
            
           {"edcol_width" , new Integer(250)}, // in pixels
           {"labelcol_width" , new Integer(130)}
    };

}
