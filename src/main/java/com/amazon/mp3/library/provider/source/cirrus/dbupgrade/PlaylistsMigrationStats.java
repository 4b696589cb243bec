/*
 * Collects the outcome of a playlist migration run: a target count, a failure count, an optional
 * whole-run failure message, and a map from each playlist to its own result with stopwatch timing
 * and track stats. Every per-playlist call goes through getPlaylistMigrationResult, which creates
 * a map entry on first mention, so the map holds each playlist that received any event.
 * isPlaylistsCollectionMigrated and logStats read these values together to judge and report the
 * run.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import com.amazon.mp3.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.StopWatch;

public class PlaylistsMigrationStats {
    private static final String TAG = PlaylistsMigrationStats.class.getSimpleName();
    private boolean migrated;
    private String migrationFailedMessage;

    private int numberOfPlaylistsToMigrate = 0;
    private int numberOfFailedToMigratePlaylists = 0;
    /**
     * Keyed by PreUnityPlaylist equality, which compares id, asin and name, so two instances with
     * the same three values share one entry.
     */
    private final Map<PreUnityPlaylist, PlaylistMigrationResult> playlistsMigrationStats = new HashMap<PreUnityPlaylist, PlaylistMigrationResult>();

    /**
     * Looks up the result for a playlist, creating and storing an empty one on first use, so
     * merely asking adds an entry.
     */
    private PlaylistMigrationResult getPlaylistMigrationResult(PreUnityPlaylist preUnityPlaylist) {
        PlaylistMigrationResult playlistMigrationResult;
        if (playlistsMigrationStats.containsKey(preUnityPlaylist)) {
            playlistMigrationResult = playlistsMigrationStats.get(preUnityPlaylist);
        } else {
            playlistMigrationResult = new PlaylistMigrationResult();
            playlistsMigrationStats.put(preUnityPlaylist, playlistMigrationResult);
        }
        return playlistMigrationResult;
    }

    public void addTracksMigrationStats(PreUnityPlaylist preUnityPlaylist, MigrationStats migrationStats) {
        PlaylistMigrationResult playlistMigrationResult = getPlaylistMigrationResult(preUnityPlaylist);
        playlistMigrationResult.setTracksMigrationStats(migrationStats);
    }

    public int getNumberOfFailedToMigratePlaylists() {
        return numberOfFailedToMigratePlaylists;
    }

    /**
     * Counts map entries, which include playlists whose migration failed as well as ones that only
     * started.
     */
    public int getNumberOfMigratedPlaylists() {
        return playlistsMigrationStats.size();
    }

    public int getNumberOfPlaylistsToMigrate() {
        return numberOfPlaylistsToMigrate;
    }

    /**
     * A whole-run failure message decides first. Otherwise zero targets means success; else every
     * target needs an entry and there must be no failure. Example: target 3, entries 3, failures 0
     * gives true; target 3, entries 3, failures 1 gives false; target 3, entries 2 gives false.
     */
    public boolean isPlaylistsCollectionMigrated() {
        if (migrationFailedMessage != null) {
            return false;
        }
        if (numberOfPlaylistsToMigrate == 0) {
            return true;
        }
        return numberOfFailedToMigratePlaylists == 0 && playlistsMigrationStats.size() == numberOfPlaylistsToMigrate;
    }

    public void logStats(String logPrefix) {
        if (migrationFailedMessage != null) {
            Log.error(TAG, logPrefix + ": " + migrationFailedMessage);
            return;
        }
        if (numberOfPlaylistsToMigrate == 0) {
            Log.verbose(TAG, logPrefix + ": No playlists to migrate.");
            return;
        }

        // Successes are derived as entries minus failures, e.g. 5 entries with 2 failures logs 3
        // out of the target.
        Log.verbose(TAG, logPrefix + ": Number of migrated playlists: " + (playlistsMigrationStats.size() - numberOfFailedToMigratePlaylists) + " out of " + numberOfPlaylistsToMigrate + ", failed to migrate: " + numberOfFailedToMigratePlaylists);
        final Set<PreUnityPlaylist> preUnityPlaylists = playlistsMigrationStats.keySet();
        for (PreUnityPlaylist preUnityPlaylist : preUnityPlaylists) {
            // Each key already exists here, so this lookup never inserts while the key set is
            // being iterated.
            PlaylistMigrationResult playlistMigrationResult = getPlaylistMigrationResult(preUnityPlaylist);
            Log.verbose(TAG, logPrefix + ": Playlist: " + preUnityPlaylist + ", " + playlistMigrationResult);
        }
    }

    public void migrationFailed(String migrationFailedMessage) {
        this.migrated = false;
        this.migrationFailedMessage = migrationFailedMessage;
    }

    public void playlistMigrationCompleted(PreUnityPlaylist preUnityPlaylist) {
        PlaylistMigrationResult playlistMigrationResult = getPlaylistMigrationResult(preUnityPlaylist);
        playlistMigrationResult.migrationCompleted();
    }

    public void playlistMigrationFailed(PreUnityPlaylist preUnityPlaylist, String errorMessage) {
        PlaylistMigrationResult playlistMigrationResult = getPlaylistMigrationResult(preUnityPlaylist);
        playlistMigrationResult.migrationFailed(errorMessage);
        // Incremented on every call, so reporting the same playlist twice counts two failures.
        numberOfFailedToMigratePlaylists++;
    }

    public void setNumberOfPlaylistsToMigrate(int numberOfPlaylistsToMigrate) {
        this.numberOfPlaylistsToMigrate = numberOfPlaylistsToMigrate;
    }

    public void startMigrationStopWatch(PreUnityPlaylist preUnityPlaylist) {
        PlaylistMigrationResult playlistMigrationResult = getPlaylistMigrationResult(preUnityPlaylist);
        playlistMigrationResult.startMigrationStopWatch();
    }

    public void stopMigrationStopWatch(PreUnityPlaylist preUnityPlaylist) {
        PlaylistMigrationResult playlistMigrationResult = getPlaylistMigrationResult(preUnityPlaylist);
        playlistMigrationResult.stopMigrationStopWatch();
    }

    /**
     * Per-playlist record; errorMessage is set only by migrationFailed and decides which toString
     * form is used.
     */
    class PlaylistMigrationResult {
        private String errorMessage;
        private boolean migrated;
        private StopWatch playlistMigrationStopWatch;
        private MigrationStats tracksMigrationStats;


        public void migrationCompleted() {
            this.migrated = true;
        }


        public void migrationFailed(String errorMessage) {
            this.migrated = false;
            this.errorMessage = errorMessage;
        }

        public void setTracksMigrationStats(MigrationStats tracksMigrationStats) {
            this.tracksMigrationStats = tracksMigrationStats;
        }

        public void startMigrationStopWatch() {
            // A new StopWatch replaces any earlier one, so restarting a playlist discards its
            // previous timing.
            playlistMigrationStopWatch = new StopWatch();
            playlistMigrationStopWatch.start();
        }

        void stopMigrationStopWatch() {
            // Skips playlists whose start was never reported; their stopwatch stays null and the
            // elapsed time prints as n/a.
            if (playlistMigrationStopWatch != null) {
                playlistMigrationStopWatch.stop();
            }
        }

        @Override
        public String toString() {
            // A failure message takes precedence over the migrated flag; elapsed time is read from
            // the stopwatch in milliseconds when one exists.
            if (errorMessage != null) {
                return "PlaylistMigrationResult{" +
                        "not migrated, " +
                        "errorMessage='" + errorMessage + '\'' +
                        ", elapsedTimeMs =" + (playlistMigrationStopWatch != null ? playlistMigrationStopWatch.getTime() : "n/a") +
                        ", tracksMigrationStats=" + tracksMigrationStats +
                        '}';
            }
            return "PlaylistMigrationResult{" +
                    " migrated = " + migrated +
                    ", elapsedTimeMs =" + (playlistMigrationStopWatch != null ? playlistMigrationStopWatch.getTime() : "n/a") +
                    ", tracksMigrationStats=" + tracksMigrationStats +
                    '}';
        }
    }
}
