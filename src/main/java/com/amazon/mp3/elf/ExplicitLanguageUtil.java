package com.amazon.mp3.elf;

import android.database.Cursor;

import com.amazon.mp3.util.Log;

public class ExplicitLanguageUtil {
    private final static String TAG = "ExplicitLanguageUtil";

    /**
     * Utility method to find out whether a cursor containing a list of songs/videos contains all explicit content
     *
     * @param songCursor a list of songs/videos
     * @return true if all songs/videos explicit (required field is_explicit in the projection of the input cursor)
     * */
    public static boolean containsOnlyExplicitContent(Cursor songCursor) {
        // An empty or null cursor is reported as not all explicit.
        if (songCursor == null || songCursor.getCount() < 1) {
            return false;
        }

        // Moves the cursor; callers should not rely on its position afterwards.
        for (songCursor.moveToFirst(); !songCursor.isAfterLast(); songCursor.moveToNext()) {
            int colIndex = songCursor.getColumnIndex("is_explicit");
            if (colIndex == -1) {
                Log.error(TAG, "IS_EXPLICIT projection is unavailable in cursor");
                return false;
            }

            // Only the value 1 counts as explicit; 0, any other number or a null read as 0 returns
            // false.
            if (songCursor.getInt(colIndex) != 1) {
                return false;
            }
        }
        return true;
    }
}
