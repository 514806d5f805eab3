/*
 * Supplies the locale combo's labels, MessageFormat patterns, list separator and edit icon path.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**     This class has all the resources for the locale combo.
  */

public class LocaleComboRes extends ListResourceBundle
{
    /**
     * The patterns order their arguments differently: with arguments A and B, pattern gives A (B)
     * while cell_renderer_pattern gives [B] A.
     */
    public Object[][] getContents() {return contents;}

    /**     The contents of the resource bundle.
      */
    static final Object[][] contents={
        { "neutral",       "No Locale Policy" },
        { "server",        "Default Runtime Locale" },
        { "userspecified", "Default User Locale" },
        { "custom",        "Custom: {0}" },
        { "root",          "[root locale]" },
        { "invariant",     "[invariant culture]" },
        { "rootRfcName",   "*" },
        { "pattern",       "{0} ({1})" },
        { "cell_renderer_pattern", "[{1}] {0}" },
        { "separator",     ", " },

        { "iContext_Editor", "Define Custom Locale" },
        { "std_edit_icon", "com/wm/g11n/resources/images/table_editrow.gif" },
        { "opencstdlg",    "Open locale editor..." },
    };
}
