package com.amazon.mp3.library.db;

import android.database.Cursor;

import com.amazon.mp3.util.Log;

public class CursorSelector {
    private static final String TAG = CursorSelector.class.getSimpleName();

    /**
     * If cursor count is above this, a SlidingWindowCursor is used
     */
    private static final int USE_SLIDING_WINDOW_THRESHOLD = 13000;

    /**
     * If cursor count is above this, a MultiWindowedCursor is used
     */
    private static final int USE_TWO_WINDOWS_SPLIT = 2000;

    /*
     * This function determines whether a normal cursor or a windowed cursor should be used.
     * For libraries up to USE_TWO_WINDOWS_SPLIT the cursor is returned as is.
     * For libraries greater than USE_TWO_WINDOWS_SPLIT a MultiWindowedCursor is used
     * For libraries greater than USE_SLIDING_WINDOW_THRESHOLD a SlidingWindowCursor is used
     */
    public static Cursor getProperCursor(Cursor cursor) {
        // A null cursor is returned as null, and a small cursor is returned unchanged.
        if (cursor != null) {
            int cursorCount = cursor.getCount();
            if (cursorCount > USE_SLIDING_WINDOW_THRESHOLD) {
                Log.debug(TAG, "Cursor count high, using SlidingWindowCursor");
                cursor = new SlidingWindowCursor(cursor);
            } else if(cursorCount > USE_TWO_WINDOWS_SPLIT) {
                Log.debug(TAG, "Cursor count moderate, using regular MultiWindowCursor");
                cursor = new MultiWindowedCursor(cursor);
            } else {
                Log.debug(TAG, "Cursor count low, using regular Cursor");
            }
        }
        return cursor;
    }

}
