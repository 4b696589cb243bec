package com.amazon.mp3.playlist;

import android.content.Context;
import android.database.Cursor;

import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.util.DbUtil;

import org.json.JSONArray;

/**
 * Helpers for playlist requests.
 *
 */
public class PlaylistRequestUtil {

    /**
     * Create an ID number based off playlist name
     *
     * @param playlistTitle : Name of playlist
     * @return the generated ID
     */
    public static long generatePlaylistId(String playlistTitle) {
        // The int hash is shifted by Integer.MAX_VALUE so ids fall in 1..4294967294 and are never
        // negative. For example, a hash of -5 gives 2147483642. Names that share a hash also share
        // an id.
        return playlistTitle.hashCode() + (long) Integer.MAX_VALUE;
    }

    /**
     * Converts tracks list from Cursor to JSONArray
     *
     * @param cursor : Cursor to a iterate and turn into a JSONArray.
     */
    public static JSONArray idListFromCursor(Cursor cursor) {
        final JSONArray ids = new JSONArray();
        if (cursor != null) {
            try {
                // This throws if the cursor lacks "track_luid". The finally block still closes the
                // cursor.
                final int trackIdColumn = cursor.getColumnIndexOrThrow("track_luid");
                // The list is capped at the playlist track limit, and extra rows are ignored. This
                // relies on get() returning an instance.
                while (cursor.moveToNext()
                        && ids.length() < PlaylistConfigurationStorage.get().
                        getMaximumNumberOfTracksInPlaylist()) {
                    final String id = cursor.getString(trackIdColumn);
                    ids.put(id);
                }
            } finally {
                // The cursor is closed here, so callers must not use it afterwards.
                DbUtil.closeCursor(cursor);
            }
        }
        return ids;
    }

    /**
     * Wait for playlist sync to complete.
     *
     * @param context Android context
     */
    public static void waitForPlaylistSync(Context context) {
        SyncService.waitForSync(context, 17);
    }
}
