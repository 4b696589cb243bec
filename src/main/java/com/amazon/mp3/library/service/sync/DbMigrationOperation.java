/*
 * Migrates downloaded tracks and playlists from a pre-Unity backup database into the current one,
 * as long as the backup file exists and the retry counter allows. Each attempt increments a
 * persisted retry count. Full success clears migration prefs, deletes the backup and turns off the
 * migration-needed flag. Partial success asks for another run with 1 until the count reaches 3,
 * null stats return 5, and failures and completion are reported through the metrics provider.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.library.provider.source.cirrus.dbupgrade.DatabaseMigrationMetricsProvider;
import com.amazon.mp3.library.provider.source.cirrus.dbupgrade.DatabaseMigrationStats;
import com.amazon.mp3.library.provider.source.cirrus.dbupgrade.DatabaseUpgradeHelper;
import com.amazon.mp3.library.provider.source.cirrus.dbupgrade.PreUnityCirrusMediaSourceDb;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;

import org.apache.commons.lang3.time.StopWatch;

public class DbMigrationOperation extends SyncOperation {
    private static final String TAG = DbMigrationOperation.class.getSimpleName();
    private final DatabaseMigrationMetricsProvider mDatabaseMigrationMetricsProvider;

    public DbMigrationOperation(Context context, SQLiteDatabase db) {
        // Uses a default metrics provider; the package-private constructor lets a different one be
        // supplied.
        this(context, db, new DatabaseMigrationMetricsProvider());
    }

    DbMigrationOperation(final Context context, final SQLiteDatabase db,
                         final DatabaseMigrationMetricsProvider databaseMigrationMetricsProvider) {
        super(context, db);
        mDatabaseMigrationMetricsProvider = databaseMigrationMetricsProvider;
    }

    @Override
    int sync() throws AccountStatusException {
        final PreUnityCirrusMediaSourceDb preUnityDb = new PreUnityCirrusMediaSourceDb(getContext());
        // No backup file means nothing left to migrate.
        if (!preUnityDb.getBackupFile(getDatabase()).exists()) {
            return 0;
        }

        DatabaseUpgradeHelper upgradeHelper = new DatabaseUpgradeHelper(getContext());
        // The count is incremented after every attempt, so stored counts 0 through 3 still allow a
        // run and 4 or more stop it.
        if (upgradeHelper.getRetryCount() > 3) {
            Log.verbose(TAG, "Reached a max number of retries.");
            return 0;
        }

        Profiler.enable();
        Profiler.begin("Migrating tracks and playlists");

        StopWatch timer = new StopWatch();
        timer.start();

        // Opened read-only and closed right after migration, before any result handling.
        final SQLiteDatabase backupDb = preUnityDb.getPreUnityReadOnlyDb();
        Log.verbose(TAG, "Begin migrating tracks and playlists.");
        DatabaseMigrationStats migrationStats = upgradeHelper.migrateDownloadedTracksAndPlaylists(backupDb);
        backupDb.close();

        timer.stop();
        Profiler.end();
        // Counted before the result is checked, so failed and partial attempts both use up a
        // retry.
        upgradeHelper.incrementRetryCount();

        int result = 0;
        if (migrationStats == null) {
            Log.verbose(TAG, "The DB migration is failed");
            mDatabaseMigrationMetricsProvider.sendDbMigrationFailedEvent(null, timer);
            // Returns here before the timing log and before Profiler.disable.
            return 5;
        } else if (migrationStats.isEverythingMigrated()) {
            Log.verbose(TAG, "The DB is migrated.");
            migrationStats.logStats();
            upgradeHelper.clearMigrationSharedPrefs(getContext());
            preUnityDb.delete();
            SyncService.setDbMigrationSyncNeeded(false);
            mDatabaseMigrationMetricsProvider.sendDbMigrationCompletedEvent(migrationStats, timer);
        } else {
            Log.verbose(TAG, "The " + migrationStats.getWhatIsNotMigratedMsg() + " are not migrated.");
            // E.g. a partial third attempt raises the count from 2 to 3, so the failure event is
            // sent and the result stays 0 instead of requesting another run.
            if (upgradeHelper.getRetryCount() >= 3) {
                Log.verbose(TAG, "Reached a max number of retries.");
                mDatabaseMigrationMetricsProvider.sendDbMigrationFailedEvent(migrationStats, timer);
            } else {
                // Partial migration with retries left; 1 asks for another run.
                result = 1;
            }
        }

        Log.verbose(TAG, "DB migration time (ms): " + timer.getTime());
        Profiler.logAll();
        Profiler.disable();

        return result;
    }
}
