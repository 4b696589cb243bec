/*
 * Moves downloaded tracks and playlists from a pre-Unity SQLite database into the current library,
 * and records progress in shared preferences so an interrupted run can resume.
 * migrateDownloadedTracksAndPlaylists stores the old database, then runs five steps in a fixed
 * order: non-playlist tracks, then UDO, Prime, shared and device-only playlists. Each step is
 * skipped when its own boolean flag is already true. Otherwise it writes its outcome back to that
 * flag, so only unfinished steps repeat on the next call. A retry counter and a reset of every
 * flag are exposed to whoever schedules the runs.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.util.FileUtil;

import java.io.File;
import java.io.IOException;

public final class DatabaseUpgradeHelper {
    private static final String KEY_DB_DEVICE_PLAYLISTS_MIGRATED = "KEY_DB_DEVICE_PLAYLISTS_MIGRATED";
    private static final String KEY_DB_MIGRATION_RETRY = "KEY_DB_MIGRATION_RETRY";
    private static final String KEY_DB_PRIME_PLAYLISTS_MIGRATED = "KEY_DB_PRIME_PLAYLISTS_MIGRATED";
    private static final String KEY_DB_SHARED_PLAYLISTS_MIGRATED =
            "KEY_DB_SHARED_PLAYLISTS_MIGRATED";
    private static final String KEY_DB_TRACKS_MIGRATED = "KEY_DB_TRACKS_MIGRATED";
    private static final String KEY_DB_UDO_PLAYLISTS_MIGRATED = "KEY_DB_UDO_PLAYLISTS_MIGRATED";
    private final Context context;
    /**
     * Set only by migrateDownloadedTracksAndPlaylists, and every step reads it, so it must be
     * assigned before any helper is built.
     */
    private SQLiteDatabase preUnityDb;
    /**
     * Used only by the track step; each playlist helper builds its own TrackMigrationHelper.
     */
    private final TrackMigrationHelper mTrackMigrationHelper;

    public DatabaseUpgradeHelper(Context context) {
        this.context = context;
        mTrackMigrationHelper = new TrackMigrationHelper(context);
    }

    /**
     * An absent key and a stored false both yield false, so a step that never ran and one that did
     * not finish are treated alike.
     */
    private boolean getFlag(Context context, String flagKey) {
        boolean flag = false;
        SharedPreferences prefs = SettingsUtil.getPrefs(context);
        if (prefs.contains(flagKey)) {
            flag = prefs.getBoolean(flagKey, false);
        }
        return flag;
    }

    /**
     * The stats come from the listener, not from the flag result. When the flag is already true
     * the helper never runs, and no callbacks reach the listener; the other three playlist steps
     * work the same way.
     */
    private PlaylistsMigrationStats migrateDeviceOnlyPlaylists() {
        PlaylistsMigrationListener migrationListener = new PlaylistsMigrationListener();
        migratePlaylists(KEY_DB_DEVICE_PLAYLISTS_MIGRATED,
                new DeviceOnlyPlaylistsMigrationHelper(this.context, this.preUnityDb, migrationListener));
        return migrationListener.getPlaylistsMigrationStats();
    }

    private MigrationStats migrateNonPlaylistsTracks(Context context,
            SQLiteDatabase preUnityDatabase) throws SQLException {
        return new TracksCollectionMigrationHelper(context).migrateDownloadedTracks(
                new PreUnityPlaylistUtil().getDownloadedNonPlaylistTracksCursor(preUnityDatabase),
                mTrackMigrationHelper);
    }

    /**
     * Runs the helper only when the flag is unset or false, then stores its result, so a false
     * result leaves the step to run again next time.
     */
    private boolean migratePlaylists(String migrationFlag,
            PlaylistsMigrationHelper mPlaylistsMigrationHelper) {
        boolean isMigrated = getFlag(this.context, migrationFlag);
        if (!isMigrated) {
            isMigrated = mPlaylistsMigrationHelper.migratePlaylists();
            saveFlag(migrationFlag, isMigrated);
        }
        return isMigrated;
    }

    private PlaylistsMigrationStats migratePrimePlaylists() {
        PlaylistsMigrationListener migrationListener = new PlaylistsMigrationListener();
        migratePlaylists(KEY_DB_PRIME_PLAYLISTS_MIGRATED,
                new PrimePlaylistMigrationHelper(this.context, this.preUnityDb, migrationListener));
        return migrationListener.getPlaylistsMigrationStats();
    }

    private PlaylistsMigrationStats migrateSharedPlaylists() {
        PlaylistsMigrationListener migrationListener = new PlaylistsMigrationListener();
        migratePlaylists(KEY_DB_SHARED_PLAYLISTS_MIGRATED,
                new SharedPlaylistsMigrationHelper(this.context, this.preUnityDb, migrationListener));
        return migrationListener.getPlaylistsMigrationStats();
    }

    /**
     * When the flag is already true, a fresh MigrationStats is returned; both of its totals are 0,
     * so isAllTracksMigrated reports true.
     */
    private MigrationStats migrateTracks() {
        MigrationStats mStats = new MigrationStats();
        if (!getFlag(this.context, KEY_DB_TRACKS_MIGRATED)) {
            mStats = migrateNonPlaylistsTracks(this.context, this.preUnityDb);
            // The flag becomes true only if every counted track was migrated; for example, 9 of 10
            // stores false and the step reruns.
            saveFlag(KEY_DB_TRACKS_MIGRATED, mStats.isAllTracksMigrated());
        }
        return mStats;
    }

    private PlaylistsMigrationStats migrateUdoPlaylists() {
        PlaylistsMigrationListener migrationListener = new PlaylistsMigrationListener();
        migratePlaylists(KEY_DB_UDO_PLAYLISTS_MIGRATED,
                new UdoPlaylistsMigrationHelper(this.context, this.preUnityDb, migrationListener));
        return migrationListener.getPlaylistsMigrationStats();
    }

    /**
     * apply() updates the in-memory preferences at once, so a following getFlag sees the value,
     * while the disk write happens asynchronously.
     */
    private void saveFlag(String flagKey, boolean flagValue) {
        SharedPreferences.Editor edit = SettingsUtil.getPrefs(this.context).edit();
        edit.putBoolean(flagKey, flagValue);
        edit.apply();
    }

    /**
     * Copies dbDirPath/sourceName to dbDirPath/destName in the same directory and returns the
     * destination file; copy failures surface as IOException.
     */
    public File backupDb(String dbDirPath, String sourceName, String destName) throws IOException {
        File source = new File(dbDirPath + File.separator + sourceName);
        File dest = new File(dbDirPath + File.separator + destName);
        FileUtil.copyFile(source, dest, false);
        return dest;
    }

    /**
     * Removing all five step flags and the retry counter makes the next run redo every step and
     * restart the count at 0.
     */
    public void clearMigrationSharedPrefs(Context context) {
        SharedPreferences.Editor edit = SettingsUtil.getPrefs(context).edit();
        edit.remove(KEY_DB_TRACKS_MIGRATED);
        edit.remove(KEY_DB_UDO_PLAYLISTS_MIGRATED);
        edit.remove(KEY_DB_PRIME_PLAYLISTS_MIGRATED);
        edit.remove(KEY_DB_SHARED_PLAYLISTS_MIGRATED);
        edit.remove(KEY_DB_DEVICE_PLAYLISTS_MIGRATED);
        edit.remove(KEY_DB_MIGRATION_RETRY);
        edit.apply();
    }

    public int getRetryCount() {
        return SettingsUtil.getPrefs(this.context).getInt(KEY_DB_MIGRATION_RETRY, 0);
    }

    /**
     * Reads the stored count, 0 when absent, and writes it back plus one, so absent becomes 1 and
     * 1 becomes 2.
     */
    public void incrementRetryCount() {
        SharedPreferences.Editor edit = SettingsUtil.getPrefs(this.context).edit();
        edit.putInt(KEY_DB_MIGRATION_RETRY,
                SettingsUtil.getPrefs(this.context).getInt(KEY_DB_MIGRATION_RETRY, 0) + 1);
        edit.apply();
    }

    /**
     * Steps run one after another, and a step whose migration is incomplete does not stop the
     * later ones; an SQLException from the track step does propagate out.
     */
    public DatabaseMigrationStats migrateDownloadedTracksAndPlaylists(SQLiteDatabase preUnityDb) {
        // Must precede the step calls because each playlist helper captures this handle in its
        // constructor.
        this.preUnityDb = preUnityDb;
        DatabaseMigrationStats mDatabaseMigrationStats = new DatabaseMigrationStats();
        mDatabaseMigrationStats.setTracksMigrationStats(migrateTracks());
        mDatabaseMigrationStats.setUdoPlaylistsStats(migrateUdoPlaylists());
        mDatabaseMigrationStats.setPrimePlaylistsStats(migratePrimePlaylists());
        mDatabaseMigrationStats.setSharedPlaylistsStats(migrateSharedPlaylists());
        mDatabaseMigrationStats.setDeviceOnlyPlaylistsStats(migrateDeviceOnlyPlaylists());
        return mDatabaseMigrationStats;
    }
}
