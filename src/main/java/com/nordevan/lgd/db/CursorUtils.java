/*
 * Reads a named column from the cursor's current row, so a misspelled or absent column throws
 * IllegalArgumentException instead of an index of -1.
 */
package com.nordevan.lgd.db;

import android.database.Cursor;

public class CursorUtils {

    public static String getString(Cursor cursor, String key) {
        return cursor.getString(cursor.getColumnIndexOrThrow(key));
    }

    public static long getLong(Cursor cursor, String key) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(key));
    }

    public static double getDouble(Cursor cursor, String key) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(key));
    }

    public static int getInt(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(key));
    }


    /**
     * Throwing here also blocks instances made through reflection.
     */
    private CursorUtils() {
        throw new AssertionError("No instances.");
    }
}
