/*
 * Migrates pre-Unity downloaded Prime playlists into the cirrus provider by filling in the hooks
 * of PlaylistsMigrationHelper. It supplies the cursor of downloaded Prime playlists and the
 * PrimePlaylists content URI for each one, checks whether a playlist is already present, creates
 * the local playlist through PrimePlaylistDownloadHelper, and migrates each playlist's tracks. For
 * the tracks, a TracksCollectionMigrationHelper reads the playlist's downloaded tracks from the
 * pre-Unity database and hands each one to the single CatalogPlaylistTrackMigrationHelper built in
 * the constructor.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.download.helper.PrimePlaylistDownloadHelper;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.util.Log;

class PrimePlaylistMigrationHelper extends PlaylistsMigrationHelper {
    private static final String TAG = "PrimePlaylistMigrationHelper";

    /**
     * This one migrator is created once and shared by every migratePlaylistTracks call on this
     * helper. It is typed as TrackMigrator, so migrateDownloadedTracks relies only on
     * migrateTrack.
     */
    private TrackMigrator mCatalogPlaylistTrackMigrationHelper;

    public PrimePlaylistMigrationHelper(final Context context, final SQLiteDatabase preUnityDb, final MigrationListener migrationListener) {
        super(context, preUnityDb, migrationListener);
        mCatalogPlaylistTrackMigrationHelper = new CatalogPlaylistTrackMigrationHelper(context);
    }

    @Override
    boolean createLocalPlaylist(Uri playlistContentUri, final String playlistAsin, final String playlistName) {
        // This method always reports success, because neither helper call returns a status that is
        // checked here.
        PrimePlaylistDownloadHelper helper = new PrimePlaylistDownloadHelper(mContext);

        Log.verbose(TAG, "Creating a local playlist: " + playlistAsin + ", " + playlistName + ", " + playlistContentUri);
        helper.updateDownloadState(playlistContentUri, 0);
        helper.createLocalPlaylist(playlistContentUri);
        Log.verbose(TAG, "A local playlist is created: " + playlistName + ", " + playlistContentUri);
        return true;
    }

    @Override
    Cursor getDownloadedPlaylistsCursor() {
        return mPreUnityPlaylistUtil.getDownloadedPrimePlaylistsCursor(mPreUnityDb);
    }

    @Override
    Uri getPlaylistContentUri(final String playlistId, final String playlistAsin) {
        // playlistAsin is ignored, and the URI is keyed only by the pre-Unity playlist id under
        // the cirrus source.
        return MediaProvider.PrimePlaylists.getContentUri("cirrus", playlistId);
    }

    @Override
    boolean isPlaylistDownloaded(final PreUnityPlaylist preUnityPlaylist) {
        // Both this check and isPlaylistMigrated look up the catalog playlist in the cirrus
        // database by ASIN. A playlist therefore counts as migrated exactly when it counts as
        // downloaded.
        return PlaylistUtil.isCatalogPlaylistDownloaded(CirrusDatabase.getReadOnlyDatabase(mContext),
                preUnityPlaylist.playlistAsin);
    }

    @Override
    boolean isPlaylistMigrated(final PreUnityPlaylist preUnityPlaylist) {
        return PlaylistUtil.isCatalogPlaylistDownloaded(CirrusDatabase.getReadOnlyDatabase(mContext),
                preUnityPlaylist.playlistAsin);
    }

    @Override
    MigrationStats migratePlaylistTracks(final PreUnityPlaylist playlist, final Uri playlistTrackContentUri) {
        TracksCollectionMigrationHelper playlistTracksMigrationHelper = new TracksCollectionMigrationHelper(mContext);
        Log.verbose(TAG, "Migrating tracks for a pre-Unity playlist: " + playlist.playlistId + ", asin: " + playlist.playlistAsin
                + ", name: " + playlist.playlistName);

        // The cursor is opened for this playlist's id in the pre-Unity database.
        // playlistTrackContentUri is not used by this override.
        final MigrationStats stats = playlistTracksMigrationHelper.migrateDownloadedTracks(
                mPreUnityPlaylistUtil.getDownloadedPlaylistsTracksCursor(mPreUnityDb, playlist.playlistId),
                mCatalogPlaylistTrackMigrationHelper);

        Log.verbose(TAG, "Prime Playlist tracks migration stats: " + playlist + ", " + stats);
        return stats;
    }
}
