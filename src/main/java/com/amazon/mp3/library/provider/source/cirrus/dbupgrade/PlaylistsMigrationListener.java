/*
 * Receives playlist migration callbacks, logs each one and records it in a single
 * PlaylistsMigrationStats that the listener owns. For each playlist, onPlaylistMigrationStarted
 * starts that playlist's stopwatch. Each of the migrated, already-migrated and failed callbacks
 * stops the stopwatch before recording the outcome. Callers read the accumulated results through
 * getPlaylistsMigrationStats.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import com.amazon.mp3.util.Log;

public class PlaylistsMigrationListener implements MigrationListener {
    private static final String TAG = PlaylistsMigrationListener.class.getSimpleName();
    /**
     * Accumulates across every callback for the listener's lifetime; nothing in this class resets
     * it.
     */
    private PlaylistsMigrationStats playlistsMigrationStats = new PlaylistsMigrationStats();

    @Override
    public void addTracksMigrationStats(PreUnityPlaylist preUnityPlaylist, MigrationStats stats) {
        playlistsMigrationStats.addTracksMigrationStats(preUnityPlaylist, stats);
    }

    public PlaylistsMigrationStats getPlaylistsMigrationStats() {
        // Returns the live instance, so later callbacks keep changing what the caller already
        // holds.
        return playlistsMigrationStats;
    }

    @Override
    public void onMigrationFailed(String s) {
        Log.error(TAG, "Migration failed: " + s);
        playlistsMigrationStats.migrationFailed(s);
    }

    @Override
    public void onPlaylistAlreadyMigrated(PreUnityPlaylist preUnityPlaylist) {
        Log.verbose(TAG, "The local playlist " + preUnityPlaylist + " is downloaded already.");
        playlistsMigrationStats.stopMigrationStopWatch(preUnityPlaylist);
        // An already-migrated playlist is recorded the same way as a fresh migration, so it counts
        // as completed.
        playlistsMigrationStats.playlistMigrationCompleted(preUnityPlaylist);
    }

    @Override
    public void onPlaylistMigrated(PreUnityPlaylist preUnityPlaylist) {
        Log.verbose(TAG, "Playlist is migrated: " + preUnityPlaylist.playlistName);
        playlistsMigrationStats.stopMigrationStopWatch(preUnityPlaylist);
        playlistsMigrationStats.playlistMigrationCompleted(preUnityPlaylist);
    }

    @Override
    public void onPlaylistMigrationFailed(PreUnityPlaylist preUnityPlaylist, String s) {
        Log.warning(TAG, "Playlist did not migrate: " + preUnityPlaylist.playlistName + ", " + s);
        // Stopping first freezes the elapsed time before the failure is recorded; if no start was
        // reported, the result's null check skips the stop.
        playlistsMigrationStats.stopMigrationStopWatch(preUnityPlaylist);
        playlistsMigrationStats.playlistMigrationFailed(preUnityPlaylist, s);
    }

    @Override
    public void onPlaylistMigrationStarted(PreUnityPlaylist preUnityPlaylist) {
        Log.verbose(TAG, "Migrating a playlist: " + preUnityPlaylist);
        playlistsMigrationStats.startMigrationStopWatch(preUnityPlaylist);
    }

    @Override
    public void setTotalPlaylistsToMigrate(int i) {
        Log.verbose(TAG, "number of playlists to migrate: " + i);
        playlistsMigrationStats.setNumberOfPlaylistsToMigrate(i);
    }
}
