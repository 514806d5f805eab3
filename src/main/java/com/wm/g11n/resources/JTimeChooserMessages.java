/*
 * Supplies the time chooser's hour label and the separators placed between its hour, minute and
 * second controls.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/*
 * Separators and labels for the time chooser
 */

public class JTimeChooserMessages
    extends ListResourceBundle
{
    private static Object[][] contents = {
        {"hourMinuteControlSeparator", ":"},
        {"minuteSecondsControlSeparator", ":"},
        {"hourLabel", "H:"},
    };

    protected Object[][] getContents() {
        return contents;
    }
}
