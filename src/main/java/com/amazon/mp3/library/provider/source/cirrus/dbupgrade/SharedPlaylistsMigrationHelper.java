/*
 * Reuses the Prime playlist migration for shared user playlists. Only the source cursor of
 * downloaded shared playlists and the target SharedUserPlaylists URI differ; local playlist
 * creation, the downloaded checks and track migration are all inherited.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;

class SharedPlaylistsMigrationHelper extends PrimePlaylistMigrationHelper {
    private static final String TAG = "SharedPlaylistsMigrationHelper";

    public SharedPlaylistsMigrationHelper(final Context context, final SQLiteDatabase preUnityDb, final MigrationListener migrationListener) {
        super(context, preUnityDb, migrationListener);
    }

    @Override
    Cursor getDownloadedPlaylistsCursor() {
        return mPreUnityPlaylistUtil.getDownloadedSharedPlaylistsCursor(mPreUnityDb);
    }

    @Override
    Uri getPlaylistContentUri(final String playlistId, final String playlistAsin) {
        // As in the parent class, the ASIN is ignored and the pre-Unity id under cirrus selects
        // the playlist.
        return MediaProvider.SharedUserPlaylists.getContentUri("cirrus", playlistId);
    }
}
