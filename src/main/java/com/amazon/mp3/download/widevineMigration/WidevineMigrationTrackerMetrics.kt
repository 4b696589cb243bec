/*
 * Sends analytics events for the stages of a Widevine migration (assessment, queueing, initiation,
 * progress and completion) and writes a matching debug log line for each. Every method builds a
 * FlexEvent with a fixed event name, fills its string and numeric slots from the arguments, sends
 * it through MetricsLogger, and then logs. Apart from TAG, the methods share no state, so callers
 * may invoke them in any order. Assessment success and failure use the same event name and differ
 * only in flexStr1.
 */
package com.amazon.mp3.download.widevineMigration

import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent

object WidevineMigrationTrackerMetrics {
    /**
     * Every debug line from this object uses this log tag.
     */
    private val TAG = WidevineMigrationTrackerMetrics::class.java.simpleName

    /**
     * The counts become Float because the numeric flex slots take floats. Library and
     * catalog-playlist counts stay separate here, in slots 1 and 2.
     */
    fun sendMigrationAssessed(totalLibraryTracks: Int, totalCatalogPlaylistTracks: Int) {
        MetricsLogger.sendEvent(
            FlexEvent.builder("androidWidevineMigrationAssessed")
                .withFlexStr1("Success")
                .withFlexNum1(totalLibraryTracks.toFloat())
                .withFlexNum2(totalCatalogPlaylistTracks.toFloat())
                .build()
        )
        Log.debug(TAG, "MigrationAnalyzed: \nLibrary Tracks: %s \nCatalog Playlist Tracks: %s ", totalLibraryTracks, totalCatalogPlaylistTracks)
    }

    /**
     * This sends the same event name as sendMigrationAssessed, so only flexStr1 "Failure" tells
     * the two apart. No numeric slots are set.
     */
    fun sendMigrationAsssessmentFailed() {
        MetricsLogger.sendEvent(
            FlexEvent.builder("androidWidevineMigrationAssessed")
                .withFlexStr1("Failure")
                .build()
        )
        Log.debug(TAG, "MigrationAnalysisFailed")
    }

    /**
     * The caller's successReason takes flexStr1, the slot where assessment puts "Success" or
     * "Failure".
     */
    fun sendMigrationCompletedSuccessful(successReason: String, totalLibraryTracks: Int, totalCatalogPlaylistTracks: Int) {
        MetricsLogger.sendEvent(
            FlexEvent.builder("androidWidevineMigrationCompleted")
                .withFlexStr1(successReason)
                .withFlexNum1(totalLibraryTracks.toFloat())
                .withFlexNum2(totalCatalogPlaylistTracks.toFloat())
                .build()
        )
        Log.debug(TAG, "MigrationSuccessful: %s \nOriginal Library Tracks: %s \nOriginal Catalog Playlist Tracks: %s ", successReason, totalLibraryTracks, totalCatalogPlaylistTracks)
    }

    /**
     * The six counts collapse into three sums. For example, 100 original library tracks plus 20
     * catalog-playlist tracks give flexNum1 = 120. The per-category split survives only in the
     * debug log below.
     */
    fun sendMigrationInitiated(originalLibraryTracks: Int, originalCatalogPlaylistTracks: Int, toBeDownloadedLibraryTracks: Int, toBeDownloadedCatalogPlaylistTracks: Int, queuedForDownloadLibraryTracks: Int, queuedForDownloadCatalogPlaylistTracks: Int) {
        MetricsLogger.sendEvent(
            FlexEvent.builder("androidWidevineMigrationInitiated")
                .withFlexNum1((originalLibraryTracks + originalCatalogPlaylistTracks).toFloat())
                .withFlexNum2((toBeDownloadedLibraryTracks + toBeDownloadedCatalogPlaylistTracks).toFloat())
                .withFlexNum3((queuedForDownloadLibraryTracks + queuedForDownloadCatalogPlaylistTracks).toFloat())
                .build()
        )
        Log.debug(TAG, "MigrationInitiated: \nOriginal Library Tracks: %s \nOriginal Catalog Playlist Tracks: %s \nTo be downloaded Library Tracks: %s \nTo be downloaded Catalog Playlist Tracks: %s \nQueued for download Library Tracks: %s \nQueued for download Catalog Playlist Tracks: %s",
            originalLibraryTracks,
            originalCatalogPlaylistTracks,
            toBeDownloadedLibraryTracks,
            toBeDownloadedCatalogPlaylistTracks,
            queuedForDownloadLibraryTracks,
            queuedForDownloadCatalogPlaylistTracks)
    }

    /**
     * This uses the same pairing as initiation: original, remaining and ineligible counts are each
     * summed into flexNum1 to flexNum3. The three strings fill flexStr1 to flexStr3.
     */
    fun sendMigrationProgress(progressStatus: String, originalLibraryTracks: Int, originalCatalogPlaylistTracks: Int, remainingLibraryTracks: Int, remainingCatalogPlaylistTracks: Int,
                              ineligibleLibraryTracks: Int, ineligibleCatalogPlaylisTracks: Int, downloadState: String, lastError: String) {
        MetricsLogger.sendEvent(
            FlexEvent.builder("androidWidevineMigrationProgress")
                .withFlexStr1(progressStatus)
                .withFlexNum1((originalLibraryTracks + originalCatalogPlaylistTracks).toFloat())
                .withFlexNum2((remainingLibraryTracks + remainingCatalogPlaylistTracks).toFloat())
                .withFlexNum3((ineligibleLibraryTracks + ineligibleCatalogPlaylisTracks).toFloat())
                .withFlexStr2(downloadState)
                .withFlexStr3(lastError)
                .build()
        )
        Log.debug(TAG, "MigrationProgress: \nProgress Reason %s \nOriginal Library Tracks: %s \nOriginal Catalog Playlist Tracks: %s \nRemaining Library Tracks: %s \nRemaining Catalog Playlist Tracks: %s \nIneligible Library Tracks: %s \nIneligible Catalog Playlist Tracks: %s \nDownload State: %s \nLast Item Error: %s",
            progressStatus,
            originalLibraryTracks,
            originalCatalogPlaylistTracks,
            remainingLibraryTracks,
            remainingCatalogPlaylistTracks,
            ineligibleLibraryTracks,
            ineligibleCatalogPlaylisTracks,
            downloadState,
            lastError)
    }

    /**
     * The event carries only its name, with no string or numeric slots.
     */
    fun sendMigrationQueued() {
        MetricsLogger.sendEvent(
            FlexEvent.builder("androidWidevineMigrationQueued").build()
        )
        Log.debug(TAG, "MigrationQueued")
    }
}
