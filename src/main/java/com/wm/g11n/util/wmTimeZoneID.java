package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

/**
    Understands the wm formatted TimeZone IDs and converts them to java ones.
    Also handles valid and default java TimeZone IDs.
**/
public class wmTimeZoneID{

    /**
     * Filled once by the static initializer; if the bundle fails to load it stays null and every
     * method that iterates it throws NullPointerException.
     */
    static Vector ms_available;

    static{
        try{
            ResourceBundle availRes = ResourceBundle.getBundle(
                "com.wm.g11n.util.data.tzdata");
            // The "available" entry must be a Vector of String ids; any other type ends up in the
            // catch and leaves the list null.
            ms_available = (Vector)availRes.getObject("available");
        }catch(Exception e){
            DEBUG.println("ERROR: The resource bundle for time zones was not loaded.");
        }
    }
    
    // no public constructors, all statics
    protected wmTimeZoneID(){}

    
    /**
     * Returns true if the Olsen Time Zone is in the list of known time zones.
     * It is case-insensitive so "amERICA/LOS_aNgEliES" or "AMERICA/Los_Angeles"
     * will return true.
     * @param id The time zone id to be checked this is the "Olsen Time zone id" of the form
     * "[country name]/[city name]" and not the java format of eg. "EST" etc.
     * @return true if the id is supported, false otherwise
     * @see Vector ms_available for a complete list of the known java compatibe Olsen Time Zones.
     */
    public static boolean isTZsupported(String id){
        // case-insensitive valid check
        if((id == null) || (id.equals(""))) return false; // quick null check
        // Java ids come back in java's spelling and ids without '/' come back upper cased before
        // the case-insensitive scan.
        id = IDCapitalizer(id);
        // lets see if we have one that is valid
        for(Iterator iter =  ms_available.iterator(); iter.hasNext();){
            String key = (String)iter.next();
            if(id.equalsIgnoreCase(key)){
                return true;
            }
        }
        // not a known Olsen ID
        return false;
    }
    public static boolean isJavaSupported(String id){
        if((id == null) || (id.equals(""))) return false; // quick null check
        String[] totalIDs = TimeZone.getAvailableIDs();
        for(int i=0; i<totalIDs.length; i++){
            if(id.equalsIgnoreCase(totalIDs[i])) return true;
        }

        return false;
    }
    
    public static TimeZone getJavaTimeZone(String id){
        // Null, empty or unknown ids fall back to "GMT" rather than letting TimeZone pick its own
        // default.
        if(!isJavaSupported(id)) id="GMT";
        String newid = IDCapitalizer(id);
        TimeZone tz = TimeZone.getTimeZone(newid);
        DEBUG.println("wmTimeZoneID: requested:"+newid+" got:"+tz.getID());
        return tz;
    }
    
    /**
     * Returns the wmTimezone ID that matches the java TimeZone or null when not found.
     * @param tz java TimeZone
     * @return the wmTimezone id that matches the java timezone
     */
    public static String getTZTimeZone(TimeZone tz){
        String id = tz.getID();
        if(isTZsupported(id)) return id;
        return null; // no matching id in Olsen TZ, god speed.
    }
    /**
     * Gets the system default TimeZone, which may not be a "Olsen" TimeZone id
     * automatically use  @see TimeZone.getDefault() and extract the id.
     *
     * @return String value of the default timezone, this may be a valid TCM or "Olsen" id.
     */
    public static String getDefault(){
        return TimeZone.getDefault().getID();
    }

    /**
     * isValid: returns true when the timezone id is either a java or Olsen id.
     * @param id java or Olsen String to check
     * @return return true if either a java or a Olsen id, false is neither.
     */
    public static boolean isValid(String id){
        if(id == null) return false; // quick null check
        // returns true for "Olsen" ids or java default ID
        
        id = IDCapitalizer(id);
        // Exact match first; the loop below catches case differences the capitalizer did not
        // normalize.
        if(ms_available.contains(id))
            return true;

        // not in available list, see if we have a match using ignorecase
        Iterator iter =  ms_available.iterator();
        DEBUG.println("wmTimeZoneID: isValid: checking: "+id);
        while(iter.hasNext()){
            if(id.equalsIgnoreCase((String)iter.next())){
                return true;
            }
        }
        // Ids that are not Olsen ids but are java ids, such as "EST", still count as valid.
        if(isJavaSupported(id)) return true;

        return false;
    }

    /**
     * Capitalize only the first character after each '/', '_' or '-', lower case the rest.
     * An id matching a java time zone id (ignoring case) is returned as java spells it,
     * an id without '/' is upper cased.
     */ 
    public static String IDCapitalizer(String id){
        if((id == null)||(id.equals(""))) return id;
        // everything is perfect id is a java defined timezone
        String[] totalIDs = TimeZone.getAvailableIDs();
        int i = 0;
        for(i=0; i<totalIDs.length; i++){
            // Returns the java spelling, so "america/los_angeles" becomes "America/Los_Angeles"
            // with the Java runtime's table.
            if(id.equalsIgnoreCase(totalIDs[i])) return totalIDs[i];
        }
        // nope, a null timezone or a wm tz?
        if(id.indexOf("/") == -1 ) return id.toUpperCase();

        StringCharacterIterator it = new StringCharacterIterator(id);
        StringBuffer sb =new StringBuffer();
        boolean shouldUpper = true;
        // The letter after each separator is upper cased, the rest lower cased:
        // "america/port-au-prince" becomes "America/Port-Au-Prince".
        for(char c = it.first(); c != CharacterIterator.DONE; c = it.next()){
            if((c=='/')||(c=='_')||(c=='-')){
                sb.append(c);
                shouldUpper = true;
                continue;
                }
            if(shouldUpper){
                shouldUpper = false;
                sb.append(Character.toUpperCase(c));
                }
            else sb.append(Character.toLowerCase(c));
            }
        return sb.toString();
        }
        /**
         * This method takes a timezone ID and strips '/', '_' and '-' and replaces '+' with "qxq"
         * so Canada/Pacific becomes CanadaPacific, and GMT+05:30 becomes GMTqxq05:30
         * this is meaningful only for valid ids. An empty or invalid id returns "GMT".
         */
        public static String createHashId(String id){
            // Null, empty and invalid ids all map to "GMT", so distinct bad inputs share one hash
            // id.
            if((id == null)||(id.equals("")))return "GMT"; // quick null check
            if(!isValid(id)){
                return "GMT";
                }
            
            // Capitalizing first makes the result independent of input case, for example
            // "canada/pacific" and "CANADA/PACIFIC" both give "CanadaPacific".
            id = IDCapitalizer(id);
            StringBuffer sb = new StringBuffer(id); // capitalized correctly
            int q;
            while( (q = sb.indexOf("/")) >= 0) sb.deleteCharAt(q);
            while( (q = sb.indexOf("_")) >= 0) sb.deleteCharAt(q);
            while( (q = sb.indexOf("-")) >= 0) sb.deleteCharAt(q);
            while( (q = sb.indexOf("+")) >= 0) sb.replace(q, q + 1, "qxq");
            return sb.toString();
            }
        /**
         * take a hash id java can use as a class name, revert the id and return a "Olsen" timezone id
         */
        public static String restoreFromHash(String id){
            Iterator iter;
            DEBUG.println("wmTimeZoneID: restoreFromHash: start");
            for(iter = ms_available.iterator(); iter.hasNext(); ){
                String item = (String)iter.next();
                // Hashes every known id on each call, so the cost grows with the size of the
                // available list; the match ignores case.
                if(createHashId(item).compareToIgnoreCase(id)==0) return item;
                }
            // An unmatched hash yields "GMT" and cannot be told apart from a real GMT entry.
            return "GMT"; // not valid, bad things will happen, this life style choice is not advised.
            }

    /**
     * Prints "*" for every id and a line for each check the id fails.
     */
    protected static void printIt(String id){
        System.out.print("*");
        if(!isJavaSupported(id)) System.out.println(id+" not Java");
        if(!isTZsupported(id)) System.out.println(id+" not Olsen");
        return;
        }
}
