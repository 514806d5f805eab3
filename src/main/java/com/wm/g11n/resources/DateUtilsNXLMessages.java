/*
 * Holds fixed, locale-independent date patterns and the field orders used to read date strings.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * This is the resource bundle that holds values related to the
 * DateUtils class
 */


public class DateUtilsNXLMessages extends ListResourceBundle
{
    /**
     * invariantGmtPatternsNXL is a String[], read with getStringArray. Keys 1 to 3 each give eight
     * field names in reading order, so key 2 takes the first number as the month and the second as
     * the day, while key 3 swaps them.
     */
    private static Object[][] contents = { 
        { "invariantGmtDatePatternNXL", "yyyy/MM/dd HH:mm:ss.SS z" },
        { "invariantGmtDateTimePatternNXL", "yyyy/MM/dd HH:mm:ss.SS'Z'" },
        { "invariantGmtPatternsNXL", new String [] { 
            "yyyy/MM/dd HH:mm:ss.SS z",
            "yyyy-MM-dd HH:mm:ss.SS z",
            "yyyy/MM/dd HH:mm:ss z",
            "yyyy-MM-dd HH:mm:ss z",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
        }},
        { "iso8601DatePatternNXL", "yyyy-MM-dd'T'HH:mm:ss.SS'Z'" },
        { "fallback_date_string_ymd", "yyyy-MM-dd" },

        // order of the fields in an input date string
        {"1",new String[] {"year","month","day","hour","minute","sec","msec","tz"} } ,
        {"2",new String [] { "month","day","year","hour","minute","sec","msec","tz"} },
        {"3",new String [] { "day","month","year","hour","minute","sec","msec","tz"} } 
    };

     protected Object [][] getContents() { 
         return contents;  
      }
}
