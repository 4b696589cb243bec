/*
 * Base class for migrating one kind of pre-Unity playlist. Subclasses supply the source cursor,
 * the content URI lookup, creation of a local playlist, and the migrated and downloaded checks.
 * migratePlaylists walks the cursor, builds a PreUnityPlaylist from each row and calls
 * migratePlaylist. That method migrates the playlist's downloaded tracks through
 * TracksCollectionMigrationHelper, then either creates the local playlist or hands the tracks to
 * an existing one. Every outcome is reported to the MigrationListener, and the overall result is
 * true only when every row succeeded.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;

import java.util.List;

abstract class PlaylistsMigrationHelper {
    private static final String TAG = PlaylistsMigrationHelper.class.getSimpleName();
    /**
     * Package-visible fields are read directly by subclasses; the listener is reached only through
     * getMigrationListener.
     */
    final Context mContext;
    private final MigrationListener mMigrationListener;
    final SQLiteDatabase mPreUnityDb;
    final PreUnityPlaylistUtil mPreUnityPlaylistUtil;
    final TrackMigrationHelper mTrackMigrationHelper;

    public PlaylistsMigrationHelper(Context context, SQLiteDatabase preUnityDatabase,
            MigrationListener migrationListener) {
        this.mContext = context;
        this.mPreUnityDb = preUnityDatabase;
        // Each helper instance gets its own TrackMigrationHelper.
        this.mTrackMigrationHelper = new TrackMigrationHelper(context);
        this.mPreUnityPlaylistUtil = new PreUnityPlaylistUtil();
        this.mMigrationListener = migrationListener;
    }

    abstract boolean createLocalPlaylist(Uri playlistContentUri, String playlistAsin, String playlistName);

    abstract Cursor getDownloadedPlaylistsCursor();

    MigrationListener getMigrationListener() {
        return this.mMigrationListener;
    }

    abstract Uri getPlaylistContentUri(String playlistAsin, String playlistName);

    /**
     * migratePlaylist uses this to choose between creating a local playlist and updating an
     * existing one.
     */
    boolean isLocalPlaylistCopyExists(PreUnityPlaylist preUnityPlaylist) {
        return isPlaylistDownloaded(preUnityPlaylist);
    }

    boolean isPlaylistDownloaded(SQLiteDatabase localDb, String playlistName, String mimeType) {
        return PlaylistUtil.isPlaylistDownloaded(localDb, playlistName, mimeType);
    }

    abstract boolean isPlaylistDownloaded(PreUnityPlaylist preUnityPlaylist);

    abstract boolean isPlaylistMigrated(PreUnityPlaylist preUnityPlaylist);

    /**
     * Checks run in order. No tracks to migrate, or already migrated, counts as success before any
     * lookup. Next the content URI must resolve to a valid playlist. Tracks are migrated before
     * the local copy is created or updated.
     */
    boolean migratePlaylist(PreUnityPlaylist preUnityPlaylist) {
        getMigrationListener().onPlaylistMigrationStarted(preUnityPlaylist);
        if (preUnityPlaylist.getNumberOfTracksToMigrate(this.mPreUnityDb) == 0) {
            getMigrationListener().onPlaylistAlreadyMigrated(preUnityPlaylist);
            Log.debug(TAG,
                    "The playlist has no tracks to migrate: " + preUnityPlaylist.playlistId + ",  "
                            + preUnityPlaylist.playlistName);
            return true;
        }
        if (isPlaylistMigrated(preUnityPlaylist)) {
            getMigrationListener().onPlaylistAlreadyMigrated(preUnityPlaylist);
            Log.debug(TAG, "The playlist is already migrated: " + preUnityPlaylist.playlistId + ",  " + preUnityPlaylist.playlistName);
            return true;
        }
        Uri playlistContentUri = getPlaylistContentUri(preUnityPlaylist.playlistAsin,
                preUnityPlaylist.playlistName);
        if (playlistContentUri == null
                || !PlaylistUtil.isPlaylistValid(this.mContext, playlistContentUri)) {
            getMigrationListener().onPlaylistMigrationFailed(preUnityPlaylist, "The playlist is not found");
            return false;
        }
        MigrationStats migrationStats = migratePlaylistTracks(preUnityPlaylist, playlistContentUri);
        getMigrationListener().addTracksMigrationStats(preUnityPlaylist, migrationStats);
        // Zero migrated tracks fails at once, and no local playlist is created.
        if (migrationStats.getTracksMigrated() == 0) {
            getMigrationListener().onPlaylistMigrationFailed(preUnityPlaylist, "No tracks migrated for this playlist");
            return false;
        } else if (!isLocalPlaylistCopyExists(preUnityPlaylist)) {
            if (createLocalPlaylist(playlistContentUri, preUnityPlaylist.playlistAsin,
                    preUnityPlaylist.playlistName)) {
                if (!migrationStats.isAllTracksMigrated()) {
                    getMigrationListener().onPlaylistMigrationFailed(preUnityPlaylist, "Not all tracks are migrated: " + preUnityPlaylist);
                    return false;
                }
                getMigrationListener().onPlaylistMigrated(preUnityPlaylist);
                return true;
            } else {
                getMigrationListener()
                        .onPlaylistMigrationFailed(preUnityPlaylist, "Could not create a local playlist: " + preUnityPlaylist.playlistName);
                return false;
            }
        } else {
            // An existing copy receives only the URIs migrated in this run.
            List<Uri> migratedTracksUris = migrationStats.getMigratedTracksContentUris();
            if (migratedTracksUris.size() > 0) {
                updatePlaylistWithMigratedTracks(preUnityPlaylist, playlistContentUri,
                        migratedTracksUris);
            }
            if (!migrationStats.isAllTracksMigrated()) {
                getMigrationListener().onPlaylistMigrationFailed(preUnityPlaylist, "Not all tracks are migrated: " + preUnityPlaylist);
                return false;
            }
            getMigrationListener().onPlaylistMigrated(preUnityPlaylist);
            return true;
        }
    }

    /**
     * Migrates the playlist's downloaded tracks by their pre-Unity playlist id; in this class the
     * playlist itself is not touched.
     */
    MigrationStats migratePlaylistTracks(PreUnityPlaylist preUnityPlaylist,
            Uri playlistContentUri) {
        TracksCollectionMigrationHelper tracksCollectionMigrationHelper =
                new TracksCollectionMigrationHelper(this.mContext);
        Log.verbose(TAG, "Migrating tracks for a pre-Unity playlist: " + preUnityPlaylist.playlistId);
        MigrationStats migrationStats = tracksCollectionMigrationHelper.migrateDownloadedTracks(
                this.mPreUnityPlaylistUtil.getDownloadedPlaylistsTracksCursor(this.mPreUnityDb,
                        preUnityPlaylist.playlistId), this.mTrackMigrationHelper);
        Log.verbose(TAG, "Playlist tracks migration stats: " + preUnityPlaylist + ", " + migrationStats);
        return migrationStats;
    }

    public boolean migratePlaylists() {
        boolean allPlaylistsMigrated;
        Profiler.begin("Migrating playlists: " + getClass().getSimpleName());
        // try-with-resources closes the cursor on every return path, and the finally block ends
        // the profiler span even after the early returns.
        try (Cursor downloadedPlaylistsCursor = getDownloadedPlaylistsCursor()) {
            // A null cursor is reported as a failure of the whole run, not treated as an empty
            // run.
            if (downloadedPlaylistsCursor == null) {
                getMigrationListener().onMigrationFailed("The downloadedPlaylistsCursor is null.");
                return false;
            }
            int numberOfPlaylistsToMigrate = downloadedPlaylistsCursor.getCount();
            int numberOfMigratedPlaylists = 0;
            // An empty cursor succeeds without calling setTotalPlaylistsToMigrate.
            if (!downloadedPlaylistsCursor.moveToFirst()) {
                return true;
            }
            Log.verbose(TAG, "numberOfPlaylistsToMigrate: " + numberOfPlaylistsToMigrate);
            getMigrationListener().setTotalPlaylistsToMigrate(numberOfPlaylistsToMigrate);
            while (!downloadedPlaylistsCursor.isAfterLast()) {
                boolean isPlaylistMigrated = migratePlaylist(new PreUnityPlaylist(downloadedPlaylistsCursor));
                if (isPlaylistMigrated) {
                    numberOfMigratedPlaylists++;
                }
                // The loop alone advances the cursor, one row per playlist.
                downloadedPlaylistsCursor.moveToNext();
            }
            // Example: 3 rows with 2 successes gives false, so the caller's flag stays false and
            // all three rows go through migratePlaylist again next time.
            if (numberOfMigratedPlaylists == numberOfPlaylistsToMigrate) {
                allPlaylistsMigrated = true;
            } else {
                allPlaylistsMigrated = false;
            }
        } finally {
            Profiler.end();
        }
        return allPlaylistsMigrated;
    }

    /**
     * Has no effect in this class; migratePlaylist calls it for an existing local copy so that an
     * override can add the migrated tracks.
     */
    void updatePlaylistWithMigratedTracks(PreUnityPlaylist preUnityPlaylist,
            Uri playlistContentUri, List<Uri> list) {
    }
}
