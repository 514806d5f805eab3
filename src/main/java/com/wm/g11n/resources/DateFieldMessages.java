/*
 * Holds the error text and dialog title for a date entry that fails to parse.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

public class DateFieldMessages
    extends ListResourceBundle
{
        
    /**
     * Under MessageFormat the doubled quotes print one quote, so argument yyyy-MM-dd yields format
     * 'yyyy-MM-dd'.
     */
    private static Object[][] contents = {
        {"date_parse_error", "Invalid Entry: Please enter a date in the format ''{0}''."},
        {"date_parse_error_title", "[GBL.001.0145] Input Error"}
    };

    protected Object[][] getContents() {
        return contents;
    }
}
