package com.wm.g11n.resources;

import java.awt.Dimension;
import java.util.ListResourceBundle;

public class JTimeZoneChooserRes
    extends ListResourceBundle
{

    /**
     * Mnemonics are Integer char codes: 'M' is 77, 'I' 73, 'O' 79 and 'C' 67. GMTOffsetPattern has
     * no sign of its own: {0} = "+05" and {1} = "30" give "GMT+05:30". TimeZonePattern puts the
     * offset in brackets, then the long and short names.
     */
    static Object[][] contents = {
        //Title of the panel
        {"TimeZomePanel_Title", "Time Zone:"},
        //Pattern for creating the name of button
        {"DisplayNamePattern", "({0})"},
        //Pattern for creating the content of a box
        //{0} - GMT Offset
        //{1} - Long Name
        //{2} - Short Name
        {"TimeZonePattern", "[{0}] {1} {2}"},
        //Title of the dialog box
        {"DialogTitle", "Select Time Zone"},
        //text on the change button
        {"ChangeButton", "..."},
        //Pattern for GMT offset
        {"GMTOffsetPattern", "GMT{0}:{1}"},
        {"TimeZoneInfoTitle", "Current time zone"},
        {"TimeZoneSelectionTitle", "Select time zone:"},
        {"TimeZoneInfoPanelTitle", "Current Time Zone Info:"},
        {"TimeZoneIDLabel", "Time Zone ID"},
        {"TimeZoneNameLabel", "Short Java Name"},
        {"TimeZoneLongNameLabel", "Long Java Name"},
        {"TimeZoneOffsetLabel", "GMT Offset"},
        {"TimeZoneDayLightLabel", "Uses daylight saving time"},
        {"maxDateDimension", new Dimension(550, 275)},

        {"UpdateDateTime_CheckBox","Modify time to match selection?"},
        {"UpdateDateTimeMnemonic", new Integer('M')},
        {"styleByID_label", "ID"},
        {"styleByIDMnemonic", new Integer('I')},
        {"ListTZBy","Group time zones by: "},
        {"styleByOffset_label", "GMT Offset"},
        {"styleByOffsetMnemonic", new Integer('O')},
        {"tzcombo_pattern", "{0} ({1})"},
        {"Yes", "yes"},
        {"No", "no"},
        {"plus", "+"},
        {"minus", "-"},
        {"TZClearButtonLabel", "Clear Time Zone"},
        {"TZClearButtonMnemonic", new Integer('C')},
        {"TZClearButtonIcon", "com/wm/g11n/resources/images/16.delete.gif"},
    };

    protected Object[][] getContents() {
        return contents;
    }
}
