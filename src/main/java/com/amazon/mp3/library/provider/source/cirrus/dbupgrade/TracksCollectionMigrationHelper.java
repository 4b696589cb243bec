/*
 * Walks a cursor of pre-Unity track rows, wraps each row in a PreUnityTrack and passes it to a
 * caller-supplied TrackMigrator, recording the results in a MigrationStats object that is
 * returned. A non-null Uri from the migrator counts as migrated and triggers onTrackMigrated. A
 * null result records the track as not migrated, and owned tracks get a synchronous media scan of
 * their original file. The cursor is always closed here, so callers must not use it afterwards.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.amazon.mp3.download.library.scanner.MediaScanner;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;

import java.io.IOException;

/**
 * Migrates tracks from a pre-Unity Cloud collection to the Unity cloud
 * collection.
 */
class TracksCollectionMigrationHelper {

    private static final String TAG = TracksCollectionMigrationHelper.class
            .getSimpleName();

    private final Context mContext;

    public TracksCollectionMigrationHelper(final Context context) {
        mContext = context;
    }

    /**
     * Migrates downloaded tracks based on the cursor passed in.
     *
     * @param cursor contains tracks that need to be migrated.
     * @param trackMigrator contains logic how to migrate a track file.
     * @return statistics of the migration.
     */
    public MigrationStats migrateDownloadedTracks(Cursor cursor, TrackMigrator trackMigrator) throws SQLException {

        // The start time is taken before the try so the finally block can record the elapsed time
        // even on the early return or on an exception.
        final long startMs = System.currentTimeMillis();
        final MigrationStats migrationStats = new MigrationStats();
        try {
            Profiler.begin("Migrating downloaded tracks");
            // A false result means the cursor is empty, so zeroed stats are returned; the finally
            // block still closes the cursor and sets the migration time.
            if (!cursor.moveToFirst()) {
                Log.verbose(TAG, "No tracks to migrate.");
                return migrationStats;
            }
            // The total is the cursor's row count, so it includes tracks that end up not migrated.
            migrationStats.setTotalTracksToMigrate(cursor.getCount());

            int migratedTrackCounter = 0;
            while (!cursor.isAfterLast()) {
                final PreUnityTrack preUnityTrack = new PreUnityTrack(cursor);
                // The counter is pre-incremented, so log labels start at 1.
                Log.verbose(TAG,  ++migratedTrackCounter + ". Migrating track: " + preUnityTrack);
                try {
                    // Only IOException is caught below; any other exception leaves the loop and
                    // the method, after the finally block closes the cursor.
                    final Uri migratedTrackContentUri = trackMigrator.migrateTrack(preUnityTrack);
                    if (migratedTrackContentUri != null) {
                        migrationStats.addMigratedTracksContentUri(migratedTrackContentUri);
                        migrationStats.incrementTracksMigrated();
                        onTrackMigrated(preUnityTrack, migratedTrackContentUri);
                    } else {
                        // Owned tracks that could not be migrated get a media scan
                        // on the original file.
                        if (preUnityTrack.isOwned()) {
                            Log.verbose(TAG, "Scheduling a media scan for " + preUnityTrack.localUri);
                            // This blocks the loop until the scan of the original file returns.
                            MediaScanner.scanSync(mContext, preUnityTrack.localUri);
                        }

                        Log.verbose(TAG, migratedTrackCounter + ". The track is not migrated: " + preUnityTrack);
                        migrationStats.addNotMigratedTrack(preUnityTrack);
                    }
                } catch (IOException exception) {
                    Log.warning(TAG, "The track cannot be migrated. Unable to read the track file: " + preUnityTrack.localUri);

                    // An unreadable track is still counted as migrated.
                    migrationStats.incrementTracksMigrated();
                }
                // The cursor advances after every outcome, including the IOException path, so one
                // bad track does not stop the loop.
                cursor.moveToNext();
            }

            Log.verbose(TAG, "Number of migrated tracks: "
                    + migrationStats.getTracksMigrated() + " out of "
                    + migrationStats.getTotalTracksToMigrate());

        } finally {
            cursor.close();
            Profiler.end();
            long duration = System.currentTimeMillis() - startMs;
            migrationStats.setMigrationTimeMs(duration);
        }
        return migrationStats;

    }

    /**
     * Package-private hook called after each successful migration; here it only logs.
     */
    void onTrackMigrated(final PreUnityTrack preUnityTrack, final Uri migratedTrackContentUri) {
        Log.verbose(TAG, "Track is migrated: " + preUnityTrack + ", migratedTrackContentUri: " + migratedTrackContentUri);
    }

}
