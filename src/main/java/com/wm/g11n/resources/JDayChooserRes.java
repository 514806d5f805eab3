package com.wm.g11n.resources;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ListResourceBundle;

public class JDayChooserRes extends ListResourceBundle {

    /**
     * The colors and the size are objects, so they need getObject and a cast; getString on them
     * throws ClassCastException. RGB channels run 0-255: (200,200,255) leans blue and
     * (200,255,200) leans green. HighlightedDays is a String, not an Integer.
     */
    static Object[][] contents = {
        /* the highlighted days */
        {"HighlightedDays",               "17"},

        /* the colours of the day name text for weekends and weekdays */
        {"WeekEndDayNameFontColor",       Color.white},
        {"WeekDaysDayNameFontColor",      Color.white},

        /* the day name background colour for weekends and weekdays */
        {"WeekEndDayNameBckgColor",       Color.green},
        {"WeekDaysDayNameBckgColor",      Color.blue},

        /* the colors for selected background & foreground */
        {"SelectedBckgColor",             Color.blue},
        {"SelectedFontColor",             Color.white},
        /* the original selection colors */
        {"OrigSelectedBckgColor",         Color.white},
        {"OrigSelectedFontColor",         Color.blue},

        /* the colors used for weekends and weekday backgrounds */
        {"WeekDaysBckgColor",             new Color (200, 200, 255)},
        {"WeekEndBckgColor",              new Color (200, 255, 200)},
        {"WeekDaysFontColor",             Color.black},
        {"WeekEndFontColor",              Color.black},

        /* the preferred size of the chooser */
        {"PreferredPanelSize",             new Dimension (300, 200)},

        /* the resource bundle name */
        {"Resource",                      "JDayChooserRes"}
    };

    protected Object[][] getContents() { return contents; }
}
