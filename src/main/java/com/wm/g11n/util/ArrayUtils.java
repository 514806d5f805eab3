package com.wm.g11n.util;

/**
 * Lookups in the code tables. Comparisons ignore case; a null table is empty.
 */
public class ArrayUtils {

    /**
     * A lower-case copy of the table, empty for null.
     */
    public static String[] prepare(String[] table) {
        if (table == null) return new String[0];
        String[] result = new String[table.length];
        // toLowerCase() follows the default locale. Null entries stay null.
        for (int i = 0; i < table.length; i++)
            result[i] = (table[i] == null) ? null : table[i].toLowerCase();
        return result;
    }

    public static boolean contains(String[] table, String value) {
        if (table == null || value == null) return false;
        // Null entries never match.
        for (int i = 0; i < table.length; i++)
            if (value.equalsIgnoreCase(table[i])) return true;
        return false;
    }

    /**
     * Searches column 0 of the rows.
     */
    public static boolean contains(String[][] table, String value) {
        return getIndex(table, value) != -1;
    }

    /**
     * The row whose column 0 is the value, or -1.
     */
    public static int getIndex(String[][] table, String value) {
        if (table == null || value == null) return -1;
        // Rows with no columns are skipped. The first matching row wins.
        for (int i = 0; i < table.length; i++)
            if (table[i].length > 0 && value.equalsIgnoreCase(table[i][0])) return i;
        return -1;
    }

    /**
     * Column 1 of the row whose column 0 is the value, or "".
     */
    public static String getString(String[][] table, String value) {
        int index = getIndex(table, value);
        // A row with no column 1 gives "" too, just like a missing row.
        return (index == -1 || table[index].length < 2) ? "" : table[index][1];
    }
}
