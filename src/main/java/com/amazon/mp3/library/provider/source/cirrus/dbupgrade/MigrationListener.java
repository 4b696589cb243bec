/*
 * Callbacks through which playlist migration helpers report progress: the total playlist count,
 * each playlist's start, its outcome (migrated, already migrated or failed with a reason), its
 * track stats, and failure of a whole run.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

public interface MigrationListener {
    void addTracksMigrationStats(PreUnityPlaylist preUnityPlaylist, MigrationStats migrationStats);

    void onMigrationFailed(String reason);

    void onPlaylistAlreadyMigrated(PreUnityPlaylist preUnityPlaylist);

    void onPlaylistMigrated(PreUnityPlaylist preUnityPlaylist);

    void onPlaylistMigrationFailed(PreUnityPlaylist preUnityPlaylist, String reason);

    void onPlaylistMigrationStarted(PreUnityPlaylist preUnityPlaylist);

    void setTotalPlaylistsToMigrate(int totalPlaylistsToMigrate);
}
