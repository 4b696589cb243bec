/*
 * Reports Widevine migration progress as metrics and marks the migration complete once nothing is
 * left to migrate. sync builds a WidevineMigrationTracker, refreshes it, then reads its remaining,
 * original and ineligible counts for library and catalog playlist tracks. When both remaining
 * counts are zero, it stores the completion setting, unregisters the downloader's migration
 * listener and sends a completion metric. Otherwise it sends a progress metric with every count
 * plus the downloader's state and last error, tagged with a reason string. Both paths return 0.
 */
package com.amazon.mp3.library.service.sync

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.widevineMigration.WidevineMigrationTracker
import com.amazon.mp3.download.widevineMigration.WidevineMigrationTrackerMetrics
import com.amazon.mp3.util.Log

class WidevineMigrationProgressUpdateOperation(context: Context?, private val db: SQLiteDatabase): SyncOperation(context, db) {

    private val TAG = WidevineMigrationProgressUpdateOperation::class.java.simpleName
    private val Success_Reason = "Successful"
    private val Progress_Reason_Eligible = "Eligible_Tracks_Pending"
    private val Progress_Reason_InElgible = "Only_Ineligible_Tracks_Pending"
    override fun sync(): Int {
        Log.debug(TAG, "Starting migration progress update operation to send the progress metrics")

        val migrationTracker = WidevineMigrationTracker(context, db)
        // refresh is called before any count is read below, so every read happens after it.
        migrationTracker.refresh()

        val musicDownloader = MusicDownloader.getInstance(context)

        // Completion requires both kinds to be zero; 0 library tracks with 1 playlist track
        // remaining still takes the progress branch.
        if (migrationTracker.remainingLibraryTracksCount == 0 &&
            migrationTracker.remainingCatalogPlaylistTracksCount == 0
        ) {
            // The setting is written before the listener is unregistered and the completion metric
            // sent.
            SettingsUtil.setHasCompletedWidevineMigration(context, true)
            musicDownloader.unregisterMigrationListener()

            WidevineMigrationTrackerMetrics.sendMigrationCompletedSuccessful(Success_Reason,
                migrationTracker.originalLibraryTracksCount, migrationTracker.originalCatalogPlaylistTracksCount)
        } else {

            var progressReason = Progress_Reason_Eligible

            // The ineligible reason is chosen only when every remaining track of both kinds is
            // ineligible: remaining library 3 with ineligible 3 and remaining playlist 0 with
            // ineligible 0 gives Only_Ineligible_Tracks_Pending, while remaining library 4 with
            // ineligible 3 keeps Eligible_Tracks_Pending.
            if (migrationTracker.remainingLibraryTracksCount == migrationTracker.inEligibleLibraryTracksCount &&
                migrationTracker.remainingCatalogPlaylistTracksCount == migrationTracker.inEligibleCatalogPlaylistTracksCount) {

                progressReason = Progress_Reason_InElgible

            }

            // The downloader state and last error are read at send time and go along with the
            // counts.
            WidevineMigrationTrackerMetrics.sendMigrationProgress(progressReason,
                migrationTracker.originalLibraryTracksCount,
                migrationTracker.originalCatalogPlaylistTracksCount,
                migrationTracker.remainingLibraryTracksCount,
                migrationTracker.remainingCatalogPlaylistTracksCount,
                migrationTracker.inEligibleLibraryTracksCount,
                migrationTracker.inEligibleCatalogPlaylistTracksCount,
                musicDownloader.getDownloadState(),
                musicDownloader.getLastError())
        }

        return 0
    }
}
