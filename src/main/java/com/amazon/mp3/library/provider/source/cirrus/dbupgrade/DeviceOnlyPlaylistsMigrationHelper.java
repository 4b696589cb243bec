/*
 * Migrates playlists that existed only on the device in the pre-Unity database into UDO playlists
 * under the "cirrus-local" source, keyed by playlist name rather than ASIN. It overrides
 * migratePlaylist. A playlist already present in the current Cirrus database is topped up by
 * comparing track counts and adding the tracks whose LUIDs it lacks. An absent playlist is created
 * first and then filled with the migrated tracks. Track work goes through TrackMigrationHelper and
 * TracksCollectionMigrationHelper, and outcomes are reported to the MigrationListener.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.playlist.DeviceOnlyPlaylist;
import com.amazon.mp3.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class DeviceOnlyPlaylistsMigrationHelper extends UdoPlaylistsMigrationHelper {
    private static final String TAG = DeviceOnlyPlaylistsMigrationHelper.class.getSimpleName();

    public DeviceOnlyPlaylistsMigrationHelper(Context context, SQLiteDatabase preUnityDatabase,
            MigrationListener migrationListener) {
        super(context, preUnityDatabase, migrationListener);
    }

    /**
     * Returns URIs of the playlist's downloaded pre-Unity tracks that the current playlist lacks,
     * matched by track LUID; it does not add them. Each track reuses the URI from an earlier
     * migration when one exists, or else is migrated now. An IOException is logged and that track
     * is skipped, so the list can be shorter than the gap in counts.
     */
    private List<Uri> addMissingTracks(PreUnityPlaylist playlist, Uri playlistContentUri) {
        Uri trackContentUri;
        String trackLuid;
        List<Uri> missingTracksContentUris = new ArrayList<>();
        // LUIDs already in the target playlist; this set is read once and is not updated inside
        // the loop.
        Set<String> playlistTracksLuids =
                PlaylistUtil.getUdoPlaylistTracksLuids(this.mContext, playlistContentUri);
        Cursor downloadedTracksCursor =
                this.mPreUnityPlaylistUtil.getDownloadedPlaylistsTracksCursor(this.mPreUnityDb,
                        playlist.playlistId);
        try {
            if (downloadedTracksCursor.moveToFirst()) {
                do {
                    PreUnityTrack track = new PreUnityTrack(downloadedTracksCursor);
                    trackContentUri = this.mTrackMigrationHelper.getMigratedTrackContentUri(track);
                    // A null URI means the track was not migrated before, so it is migrated here.
                    if (trackContentUri == null) {
                        Log.verbose(TAG, "Migrating track: " + track);
                        try {
                            trackContentUri = this.mTrackMigrationHelper.migrateTrack(track);
                        } catch (IOException e) {
                            Log.error(TAG, "Track migration failed: " + track + ", " + e.getMessage(), e);
                        }
                    }
                    if (trackContentUri != null) {
                        trackLuid = TrackUtil.getTrackLuid(this.mContext, trackContentUri);
                        if (!playlistTracksLuids.contains(trackLuid)) {
                            Log.verbose(TAG, "Adding a missing track to playlist: " + playlistContentUri
                                    + ", " + trackContentUri);
                            missingTracksContentUris.add(trackContentUri);
                        } else {
                            Log.verbose(TAG, "The playlist " + playlistContentUri + " has the track: "
                                    + trackLuid + ", " + trackContentUri);
                        }
                    } else {
                        Log.verbose(TAG, "Could not migrate a track: " + track);
                    }
                } while (downloadedTracksCursor.moveToNext());
            } else {
                Log.verbose(TAG, "No tracks to migrate.");
            }
        } finally {
            if (downloadedTracksCursor != null) {
                downloadedTracksCursor.close();
            }
        }
        return missingTracksContentUris;
    }

    /**
     * The returned stats carry the migrated tracks' URIs, which migratePlaylistTracks then adds to
     * the playlist.
     */
    private MigrationStats migrateDeviceOnlyPlaylistsTracks(PreUnityPlaylist preUnityPlaylist)
            throws SQLException {
        return new TracksCollectionMigrationHelper(this.mContext).migrateDownloadedTracks(
                this.mPreUnityPlaylistUtil.getDownloadedPlaylistsTracksCursor(this.mPreUnityDb,
                        preUnityPlaylist.playlistId), this.mTrackMigrationHelper);
    }

    /**
     * The URI and ASIN arguments are ignored; only the name matters. An existing playlist with the
     * same name counts as success, so false comes only from DeviceOnlyPlaylist.create returning
     * null.
     */
    @Override
    boolean createLocalPlaylist(Uri playlistContentUri, String playlistAsin, String playlistName) {
        Log.verbose(TAG, "Creating a device only playlist: " + playlistName);
        if (PlaylistUtil.isUniqueUdoPlaylistName(this.mContext, "cirrus-local",
                playlistName)) {
            if (DeviceOnlyPlaylist.create(this.mContext, playlistName) == null) {
                return false;
            }
            Log.verbose(TAG, "A Device Only Playlist is created: " + playlistName + ", uri: " + playlistContentUri);
        } else {
            Log.verbose(TAG, "A device only playlist with the same name exists already: " + playlistName);
        }
        return true;
    }

    /**
     * Rows come from the pre-Unity device-side playlists query.
     */
    @Override
    Cursor getDownloadedPlaylistsCursor() {
        return this.mPreUnityPlaylistUtil.getDeviceSidePlaylistsCursor(this.mPreUnityDb);
    }

    /**
     * Built from the name alone under "cirrus-local", so creation and lookup match only while both
     * use the same name.
     */
    @Override
    Uri getPlaylistContentUri(String playlistAsin, String playlistName) {
        return MediaProvider.UdoPlaylists.getContentUri(this.mContext,
                "cirrus-local", playlistName);
    }

    /**
     * Both this check and isPlaylistMigrated reduce to the name-and-type lookup in
     * isPlaylistDownloaded.
     */
    @Override
    boolean isLocalPlaylistCopyExists(PreUnityPlaylist playlist) {
        return isPlaylistDownloaded(playlist);
    }

    /**
     * Looks up the name with the UDO playlist MIME type in a read-only handle to the current
     * Cirrus database, not the pre-Unity one.
     */
    @Override
    boolean isPlaylistDownloaded(PreUnityPlaylist playlist) {
        return isPlaylistDownloaded(CirrusDatabase.getReadOnlyDatabase(this.mContext),
                playlist.playlistName, "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
    }

    @Override
    boolean isPlaylistMigrated(PreUnityPlaylist preUnityPlaylist) {
        return isPlaylistDownloaded(preUnityPlaylist);
    }

    /**
     * There is no early success for a playlist with zero tracks; whether the playlist is present
     * in the current database decides which branch runs.
     */
    @Override
    public boolean migratePlaylist(PreUnityPlaylist preUnityPlaylist) {
        getMigrationListener().onPlaylistMigrationStarted(preUnityPlaylist);
        if (isPlaylistDownloaded(preUnityPlaylist)) {
            Log.debug(TAG, "The local playlist " + preUnityPlaylist + " is downloaded already.");
            boolean allTracksMigrated;
            // This branch reports only onPlaylistAlreadyMigrated, with no migrated or failed
            // event, whatever the count check returns.
            getMigrationListener().onPlaylistAlreadyMigrated(preUnityPlaylist);
            int totalTracksToMigrate = preUnityPlaylist.getNumberOfTracksToMigrate(this.mPreUnityDb);
            Uri playlistContentUri = getPlaylistContentUri(preUnityPlaylist.playlistAsin,
                    preUnityPlaylist.playlistName);
            int numberOfMigratedTracks = PlaylistUtil.getPlaylistCount(this.mContext, playlistContentUri);
            Log.verbose(TAG,
                    "totalTracksToMigrate: " + totalTracksToMigrate + ", numberOfMigratedTracks: "
                            + numberOfMigratedTracks);
            // A playlist that already holds at least as many tracks as the pre-Unity one is
            // treated as complete, without checking which tracks they are.
            if (totalTracksToMigrate > numberOfMigratedTracks) {
                List<Uri> missingTracksContentUris = addMissingTracks(preUnityPlaylist, playlistContentUri);
                if (missingTracksContentUris.size() > 0) {
                    addTracksToPlaylist(missingTracksContentUris, playlistContentUri);
                    Log.verbose(TAG,
                            "Adding " + missingTracksContentUris.size() + " tracks to playlist: "
                                    + playlistContentUri);
                }
                // Example: 10 tracks to migrate, 7 present and 2 missing found gives 9, so false;
                // 7 present and 3 found gives 10, so true.
                allTracksMigrated = numberOfMigratedTracks + missingTracksContentUris.size() >= totalTracksToMigrate;
            } else {
                allTracksMigrated = true;
            }
            return allTracksMigrated;
        }
        // Null URI and ASIN are passed because createLocalPlaylist uses only the name; the URI is
        // derived afterwards.
        if (createLocalPlaylist(null, null, preUnityPlaylist.playlistName)) {
            Uri playlistContentUri = getPlaylistContentUri(preUnityPlaylist.playlistAsin,
                    preUnityPlaylist.playlistName);
            Log.debug(TAG, "Migrating a playlist: " + preUnityPlaylist + ", uri: " + playlistContentUri);
            // Checked after creation because an existing same-named playlist also passes creation;
            // a URI that does not resolve to a valid playlist fails here.
            if (playlistContentUri == null || !PlaylistUtil.isPlaylistValid(this.mContext,
                    playlistContentUri)) {
                String reason = "The playlist is not found";
                getMigrationListener().onPlaylistMigrationFailed(preUnityPlaylist, reason);
                return false;
            }
            MigrationStats migrationStats = migratePlaylistTracks(preUnityPlaylist, playlistContentUri);
            getMigrationListener().addTracksMigrationStats(preUnityPlaylist, migrationStats);
            // Success needs every track migrated. After a partial migration the tracks already
            // added stay in the playlist, but failure is reported.
            if (migrationStats.isAllTracksMigrated()) {
                getMigrationListener().onPlaylistMigrated(preUnityPlaylist);
                return true;
            }
            getMigrationListener().onPlaylistMigrationFailed(preUnityPlaylist, "Not all tracks are migrated: " + preUnityPlaylist);
        } else {
            // On this path the listener gets no failure event; only the log records it.
            Log.warning(TAG, "Could not create a device only playlist: " + preUnityPlaylist.playlistName);
        }
        return false;
    }

    /**
     * Also adds the migrated tracks to the playlist; when no track was migrated the add call is
     * skipped.
     */
    @Override
    MigrationStats migratePlaylistTracks(PreUnityPlaylist preUnityPlaylist, Uri playlistContentUri) {
        Log.debug(TAG, "Migrating a pre-Unity playlist: " + preUnityPlaylist + ", uri: " + playlistContentUri);
        MigrationStats migrationStats = migrateDeviceOnlyPlaylistsTracks(preUnityPlaylist);
        Log.verbose(TAG, "MigrationStats: " + migrationStats);
        if (migrationStats.getMigratedTracksContentUris().size() > 0) {
            addTracksToPlaylist(migrationStats.getMigratedTracksContentUris(), playlistContentUri);
        }
        return migrationStats;
    }
}
