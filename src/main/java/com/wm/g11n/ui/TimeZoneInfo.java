package com.wm.g11n.ui;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

/**
 * TITLE: TimeZoneInfo<br>
 * DESC:  A wrapper class for convenient display and sort abilities of TimeZone objects<br>
 */
public class TimeZoneInfo implements Comparator, Comparable {
    private String name;
    private TimeZone tz;
    private Locale locale;

    /**
     * Hours carry the sign and minutes are always two positive digits. Example: offset -19800000
     * ms gives hours -5 and minutes 30, shown as GMT-05:30.
     */
    private static final String pattern = "{0} [GMT{2,number,+00;-00}:{3,number,00}]";
    private static final String pattern2= "[GMT{1,number,+00;-00}:{2,number,00}] {0}";
    private static List<String> m_timeZones = new Vector<String>();
    private static boolean m_timezones_init = false;

    /**
     * Cache keyed by locale string plus ":" plus showTZName, filled lazily by getTimeZoneList.
     */
    private static HashMap<String, TreeMap<Integer,String[]>> m_timeZoneLists = new HashMap<String, TreeMap<Integer,String[]>>(10);

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - C O N S T R U C T O R   MM -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    public TimeZoneInfo(String name, TimeZone tz) {
        this(name, tz, Locale.getDefault());
    }

    public TimeZoneInfo(String name, TimeZone tz, Locale locale) {
        this.name = name;
        this.tz = tz;
        this.locale = locale;
    }
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - P U B L I C   M / M  -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale;
    }

    public TimeZone getTimeZone() { return tz; }

    public int getOffset() {
        if (tz == null) return 0;
        return tz.getRawOffset();
    } //this should be in milliseconds

    public boolean getDaylightTime() {
        if (tz == null) return false;
        return tz.useDaylightTime();
    }

    public String getDisplayName() { return getDisplayName(Locale.getDefault()); }

    public String getDisplayName(Locale lcle) {
        if (tz == null) return name;
        return tz.getDisplayName(false, TimeZone.LONG, lcle);
    }

    public String getDisplayString(Locale loc) {
        if (tz == null) return name;
        int pos;
        String city = "";
        // City is the ID text after the first '/', with underscores turned to spaces; an ID
        // without '/' gives an empty city.
        if ((pos = tz.getID().indexOf("/")) > 0) {
            city = tz.getID().substring(pos+1).replace('_', ' ');
        }
        return MessageFormat.format(pattern, new Object[] { city, getDisplayName(loc), new Integer(getOffsetHoursPortion()), new Integer(getOffsetMinutesPortion()) });
    }

    public int getOffsetHoursPortion() {
        // Integer division truncates toward zero, so hours keep the offset's sign. Example:
        // -19800000 / 3600000 = -5.
        return getOffset()/3600000;
    }

    public int getOffsetMinutesPortion() {
        // The remainder takes the sign of the offset (-330 % 60 = -30), so it is negated because
        // the sign is already shown with the hours.
        int minutes = ((getOffset()/60000)%60);
        if (minutes < 0) return -minutes;
        else return minutes;
    }

    public String getID() {
        if (tz == null) return name;
        return tz.getID();
    }

    public String toString() {
        if (tz == null) return name;
        return MessageFormat.format(pattern, new Object[] { name, null, new Integer(getOffsetHoursPortion()), new Integer(getOffsetMinutesPortion()) });
    }

    public boolean zoneEquals(TimeZone other) {
        if (tz == null) return false;
	if (tz.getID().equals(other.getID())) return true;
	return false;
    }

    /**
     * Larger raw offsets sort first and equal offsets sort by name; non-TimeZoneInfo arguments
     * fall back to comparing toString().
     */
    public int compare(Object o1, Object o2) {
	if (!(o1 instanceof TimeZoneInfo) || !(o2 instanceof TimeZoneInfo)) {
	    return o1.toString().compareTo(o2.toString());
	}
	TimeZoneInfo info1 = (TimeZoneInfo)o1;
	TimeZoneInfo info2 = (TimeZoneInfo)o2;
	int offset1 = info1.getOffset();
	int offset2 = info2.getOffset();
	if (offset1 == offset2) {
	    return info1.getName().compareTo(info2.getName());
	}
	else if (offset1 > offset2) return -1;
	else return 1;
    }

    public int compareTo(Object o) {
	// this will put objects in COMPARISON order
	if (o instanceof TimeZoneInfo) return compare(this, o);
	else return getName().compareTo(o.toString());
    }
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - P R I V A T E   M / M  -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private static void initTimeZones() {
        // The order of getAvailableIDs becomes the sequence numbers used as keys in the lists
        // built by getTimeZoneList.
        final String[] tzIDs = TimeZone.getAvailableIDs();
        m_timeZones.clear();
        for (int i = 0; i < tzIDs.length; i++) {
            m_timeZones.add(i, tzIDs[i]);
        }

        m_timezones_init = true;
    }

    private static String getDisplayStringForList(TimeZone tz, Locale locale, boolean showTZName) {
        final String format = "[GMT{1,number,+00;-00}:{2,number,00}] {0}";
        String city = "";
        int pos;
        TimeZoneInfo info = new TimeZoneInfo(tz.getID(), tz, locale);
	String id = tz.getID();
        if (tz == null) return id;

        if ((pos = tz.getID().indexOf("/")) > 0) {
            city = tz.getID().substring(pos+1).replace('_', ' ');
        }

        // Unlike getDisplayString, the whole ID with underscores turned to spaces is shown, not
        // only the city part.
        final String city2 = tz.getID().replaceAll("_", " ");
        String strToReturn = MessageFormat.format(format, new Object[] {
	    city2,
	    new Integer(info.getOffsetHoursPortion()),
	    new Integer(info.getOffsetMinutesPortion())
	});
        if (showTZName) {
           	strToReturn += " (" + getTZDisplayName(tz, locale) + ")";
        }
	return strToReturn;
    }


    private static String getTZDisplayName(TimeZone tz, Locale locale) {
	String info = null;
	int dispStyle = -1;
	info = tz.getDisplayName(false, TimeZone.LONG, locale);

	// Only Australian zones have their long name cut at the first ASCII or fullwidth left
	// parenthesis, with the rest trimmed.
	if (tz.getID().startsWith("Australia")) {
	    int bracketIdx = info.indexOf('(');
	    if (bracketIdx < 0) {
		info = info;
	    } else {
		info = info.substring(0, bracketIdx).trim();
	    }
	    bracketIdx = info.indexOf('\uFF08'); // fullwidth left parenthesis
	    if (bracketIdx < 0) {
		info = info;
	    } else {
		info = info.substring(0, bracketIdx).trim();
	    }
	}

	return info;
    }

    public static TreeMap getTimeZoneList(Locale locale, boolean showTZName) {

        // Note that we are caching lists and it is fully expected that each
        // display locale will have a different list, and that many of the display
        // locales will not be used during a given lifecycle of a running app instance.
        // - i.e. no default, don't init all lists on startup.
        TreeMap map = m_timeZoneLists.get(locale.toString()+":"+showTZName);
        // The cached map instance itself is returned, so a caller changing it changes what later
        // callers get.
        if (map != null) return map; // we cache

        // build a new map keyed/indexed by the sequence number
        // and that value is the TimeZone id and the TimeZone display string
        map = new TreeMap<Integer,String[]>();
                    // so it will be sorted by the list sequence instead of any comparator.

        if (!m_timezones_init || m_timeZones.size() <= 0) initTimeZones();

        ListIterator i = m_timeZones.listIterator();
        String timeZoneID = "";
         while (i.hasNext()) {
             final int seq=i.nextIndex();

             timeZoneID = i.next().toString();
	     final TimeZone tz = TimeZone.getTimeZone(timeZoneID);
	     final String displayString = getDisplayStringForList(tz, locale, showTZName);


            // Keys are list positions, so the TreeMap iterates in ID-list order, not by offset or
            // name.
            map.put(new Integer(seq), new String[] {timeZoneID, displayString });
        }

        // add TimeZone Map to local in-memory cache
        synchronized (m_timeZoneLists) {
    	    m_timeZoneLists.put(locale.toString()+":"+showTZName, map);
        }

        return map;
    }
}
