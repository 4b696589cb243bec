/*
 * Runs the pre-Widevine database update and turns its result into saved settings, metrics and a
 * one-time signal for the migration banner. sync() asks the PreWidevineDBUpdater to update the
 * database. When the result is SUCCESS or NO_DRM_TRACKS_TO_UPDATE, it then runs
 * PreWidevineDRMContentDeletionOperation, and on every result it records flags through
 * SettingsUtil and SyncService. On each result branch the shared companion ReplaySubject receives
 * one value and then completes. getMigrationBannerObservable returns that subject until the
 * database update is recorded as complete, and after that a new observable that reads the saved
 * redownload-UI flag.
 */
package com.amazon.mp3.library.service.sync

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.widevineMigration.WidevineMigrationTracker
import com.amazon.mp3.download.widevineMigration.WidevineMigrationTrackerMetrics
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.PreWidevineDBUpdateResult
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.PreWidevineDBUpdater
import com.amazon.mp3.util.Log

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import rx.subjects.ReplaySubject

/**
 * The sync operation responsible for marking all downloaded tracks
 * and playlists as requiring redownload in Widevine content.
 */
class PreWidevineDBUpdateOperation(
    context: Context,
    private val db: SQLiteDatabase,
    private val dbUpdater: PreWidevineDBUpdater,
    private val migrationTracker: WidevineMigrationTracker
) : SyncOperation(context, db) {

    private val TAG = PreWidevineDBUpdateOperation::class.java.simpleName
    private val Success_Reason = "Successful_Empty_Library"

    /**
     * Returns 0 for both SUCCESS and NO_DRM_TRACKS_TO_UPDATE, and 5 for any other result.
     * isRunning goes back to false inside each branch.
     */
    override fun sync(): Int {
        Log.info(TAG, "Begin marking downloaded tracks and playlists as requiring redownloading.")
        isRunning = true
        val result = dbUpdater.update(db)
        // Content deletion runs only when the update did not fail.
        if (result == PreWidevineDBUpdateResult.SUCCESS ||
            result == PreWidevineDBUpdateResult.NO_DRM_TRACKS_TO_UPDATE) {
            // Deletion runs before any flag is saved, so the flags below are recorded only after
            // it returns.
            PreWidevineDRMContentDeletionOperation(context).sync()
        }
        return when (result) {
            PreWidevineDBUpdateResult.SUCCESS -> {
                Log.info(TAG, "Successfully marked downloaded tracks and playlists as requiring redownloading.")
                SyncService.setPreWidevineDBUpdateNeeded(false)
                SettingsUtil.setHasCompletedWidevineDatabaseUpdate(context, true)
                SettingsUtil.setShouldShowRedownloadUIUntilAcknowledged(context, true)
                sMigrationSubject.onNext(true)
                sMigrationSubject.onCompleted()
                // init runs before the two counts are read from the tracker for the assessment
                // metric.
                migrationTracker.init()
                WidevineMigrationTrackerMetrics.sendMigrationAssessed(
                    migrationTracker.originalLibraryTracksCount,
                    migrationTracker.originalCatalogPlaylistTracksCount)
                isRunning = false
                0
            }
            PreWidevineDBUpdateResult.NO_DRM_TRACKS_TO_UPDATE -> {
                // With no DRM tracks, the whole migration is marked complete at once, the metrics
                // report zero counts, and the banner receives false.
                SettingsUtil.setShouldShowRedownloadUIUntilAcknowledged(context, false)
                Log.info(TAG, "No downloaded DRM tracks in database. Skipping Widevine database update.")
                SyncService.setPreWidevineDBUpdateNeeded(false)
                SettingsUtil.setHasCompletedWidevineDatabaseUpdate(context, true)
                SettingsUtil.setHasCompletedWidevineMigration(context, true)
                sMigrationSubject.onNext(false)
                sMigrationSubject.onCompleted()
                WidevineMigrationTrackerMetrics.sendMigrationAssessed(0,0)
                WidevineMigrationTrackerMetrics.sendMigrationCompletedSuccessful(Success_Reason,0,0)
                isRunning = false
                0
            }
            else -> {
                SettingsUtil.setShouldShowRedownloadUIUntilAcknowledged(context, false)
                Log.error(TAG, "Failed to mark downloaded tracks and playlists as requiring redownloading.")
                // The update stays flagged as needed, and hasCompletedWidevineDatabaseUpdate is
                // not set, so getMigrationBannerObservable keeps handing out the subject.
                SyncService.setPreWidevineDBUpdateNeeded(true)
                sMigrationSubject.onNext(false)
                sMigrationSubject.onCompleted()
                WidevineMigrationTrackerMetrics.sendMigrationAsssessmentFailed()
                isRunning = false
                5
            }
        }
    }

    companion object {
        var isRunning = false
            private set
        /**
         * A ReplaySubject replays its value and completion to subscribers that arrive late. Once
         * it has completed, values from later sync calls are dropped.
         */
        var sMigrationSubject: ReplaySubject<Boolean> = ReplaySubject.create()
            private set

        val isAlreadyRunning: Boolean
            @JvmStatic
            get() = isRunning

        @JvmStatic
        fun getMigrationBannerObservable(context: Context): Observable<Boolean> {
            // Until the update is recorded, callers wait on the subject for the outcome of sync.
            // After that, each subscription reads the saved flag on the io scheduler at subscribe
            // time.
            return if (!SettingsUtil.hasCompletedWidevineDatabaseUpdate(context)) {
                sMigrationSubject
            } else {
                Observable.create<Boolean> { subscriber: Subscriber<in Boolean> ->
                    subscriber.onNext(SettingsUtil.shouldShowRedownloadUIUntilAcknowledged(context))
                    subscriber.onCompleted()
                }.subscribeOn(Schedulers.io())
            }
        }
    }

}
