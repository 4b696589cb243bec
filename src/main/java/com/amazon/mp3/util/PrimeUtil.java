package com.amazon.mp3.util;

import android.database.Cursor;

public class PrimeUtil
{
    /**
     * Look through a cursor for a column value and if they are all the same
     * return the value; otherwise return an empty string
     * 
     * @param cursor The cursor to check
     * @param column The column name
     * @return The unique value or empty string
     */
    public static String getUniqueValue(Cursor cursor, String column)
    {
        String value = "";
        String tmp = "";
        boolean unique = true;
        int valueIndex;
        
        // A null or empty cursor gives "", the same result as conflicting values, so callers
        // cannot tell the two apart.
        if (cursor == null || cursor.getCount() == 0) {
            return value;
        }
        
        // The cursor position is saved and restored, so callers can pass a cursor they are still
        // iterating.
        int pos = cursor.getPosition();
        cursor.moveToFirst();
        valueIndex = cursor.getColumnIndexOrThrow(column);
        
        do {
            tmp = cursor.getString(valueIndex);
            
            // Null and empty values are skipped: rows holding "a", null and "a" still return "a".
            if (tmp != null &&
                    tmp.length() > 0) {
                if (value.length() == 0) {
                    value = tmp;
                } else if (!tmp.equals(value)) {
                    unique = false;
                }
            }
        } while (unique && cursor.moveToNext());
        
        cursor.moveToPosition(pos);
        
        return unique ? value : "";
    }
}
