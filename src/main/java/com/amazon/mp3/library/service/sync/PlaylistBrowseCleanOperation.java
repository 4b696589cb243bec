package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.PrimePlaylistUtil;

/**
 * Operation executed to clean the prime playlists that shouldn't be visible for the user anymore.
 * The cleanup of the browse playlists stored in database runs at most once every hour.
 */
public class PlaylistBrowseCleanOperation extends SyncOperation {

    /**
     * Operation constructor receiving the context and the database to execute the operation
     *
     * @param context Context used to execute the operation
     * @param database Database used to read and write data
     */
    PlaylistBrowseCleanOperation(final Context context, final SQLiteDatabase database) {
        super(context, database);
    }

    @Override
    int sync() {
        Context context = getContext();
        // The last clear time is kept in its own preferences file, separate from the other
        // settings.
        final SharedPreferences clearBrowseTimestampPreferences = context.getSharedPreferences(
                "com.amazon.mp3_browsePlaylists",
                Context.MODE_PRIVATE);

        // Get the current time, and the last time the removal of the expiring browse
        // playlists was executed.
        final long lastClearTimestamp = clearBrowseTimestampPreferences
                .getLong("last_browse_playlist_clear", 0);
        // With no saved timestamp the default is 0, which is always older than an hour, so the
        // first run always cleans.
        final long currentTimestamp = System.currentTimeMillis();

        // If the last timestamp saved is older than an hour (3600000ms) before the current time
        // we remove all the browse playlist that are hidden for the user.
        if (lastClearTimestamp < currentTimestamp
                - 3600000L) {

            // Remove all the expiring browse playlists
            PrimePlaylistDatabaseManager primePlaylistDatabaseManager = new PrimePlaylistDatabaseManager(context);
            // Playlists go first, so the track cleanup below sees tracks left with no playlist.
            primePlaylistDatabaseManager.removeExpiringBrowsePlaylists();

            // Now, if there are some tracks without the playlist which they belong on database, that means the
            // tracks are not referenced by any playlist (because their playlist were hidden) so, we can remove
            // them to clear the database.
            PrimePlaylistUtil.deleteUnreferencedPrimePlaylistTracks(context);

            // Save the current timestamp, as the moment when we removed the playlists
            final SharedPreferences.Editor editor = clearBrowseTimestampPreferences.edit();
            // The timestamp is written only after both removals have returned. If either throws,
            // nothing is saved and the next run retries.
            editor.putLong("last_browse_playlist_clear", currentTimestamp);
            // apply() writes asynchronously. A run started right after may still read the old time
            // and clean again.
            editor.apply();
        }

        return 0;
    }

}
