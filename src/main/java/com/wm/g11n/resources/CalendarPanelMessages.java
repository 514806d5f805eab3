/*
 * Supplies the calendar panel's title, labels, tooltips, icon paths, mnemonics and maximum panel
 * sizes as one ListResourceBundle. The values are of mixed types: Integer mnemonics and Dimension
 * sizes sit beside strings, so callers read those with getObject and a cast, because getString
 * would throw ClassCastException on them.
 */
package com.wm.g11n.resources;

import java.awt.Dimension;
import java.util.ListResourceBundle;

public class CalendarPanelMessages extends ListResourceBundle {

    /**
     * Icon entries are slash-separated path strings under com/wm/g11n/resources/images, not loaded
     * images; a mnemonic Integer holds the character code, 83 for 'S'.
     */
    static Object[][] contents = {
        {"Program_Title", "Calendar Panel"},

        {"std_world_icon", "com/wm/g11n/resources/images/World.gif"},
        {"std_calendar_icon", "com/wm/g11n/resources/images/tn16.Date-Time-a.jpg"},
        {"std_edit_icon", "com/wm/g11n/resources/images/table_editrow.gif"},
        {"std_datetime_icon", "com/wm/g11n/resources/images/obj_date_time.gif"},
        {"std_plus_icon", "com/wm/g11n/resources/images/tree_plus.gif"},
        {"std_minus_icon", "com/wm/g11n/resources/images/tree_minus.gif"},

        {"std_back_icon", "com/wm/g11n/resources/images/16.back-a.gif"},
        {"std_forward_icon", "com/wm/g11n/resources/images/16.forward-a.gif"},
        {"std_timezone_group_icon", "com/wm/g11n/resources/images/ns_widl.gif"},
        {"std_todo_icon", "com/wm/g11n/resources/images/16.To do list-a.gif"},

        {"timeZoneTree.OtherKey", "Misc."},
        {"TimePanel_Title", "Select Time"},
        {"DatePanel_Title", "Select Date"},
        {"TimeZone_Panel_Title", "Time Zone"},
        {"TZName_pattern", "{0} ({1})"},
        
        {"TZSetButton_Label", "Set..."},
        {"TZSetButton_Mnemonic", new Integer('S')},
        {"TZSetButton_ToolTip", "Set the time zone."},
        {"TimeZone_Panel_Tip", "Set the time zone."},

        {"CurrentTZPanel_Title", "Current Time Zone"},
        {"dateMaxDimension", new Dimension(500, 250)},
        {"dateTimeMaxDimension", new Dimension(500, 350)},
        {"ResourceBundleName", "CalendarPanelMessages"},
    };

    /**
     * Returns the shared static array itself; ListResourceBundle copies its rows into a lookup map
     * on first use.
     */
    protected Object[][] getContents() { return contents; }
}
