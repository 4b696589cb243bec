/*
 * Merges two offline-status outcomes: reduceFailures picks between failures or keeps the one
 * success, and two successes are combined field by field.
 */
package com.amazon.music.platform.playback.capabilities.reduce

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.playback.OfflineStatus

interface ReducibleOfflineStatus : Reducible<OfflineStatus> {
    override fun reduce(outcome1: Outcome<OfflineStatus>, outcome2: Outcome<OfflineStatus>): Outcome<OfflineStatus> {
        return reduceFailures(outcome1, outcome2) ?: let {
            val offlineStatus1 = outcome1.success.value
            val offlineStatus2 = outcome2.success.value

            // Each flag is OR-ed, so one downloaded side makes the merged status downloaded.
            val isOfflineDownloaded = offlineStatus1.isDownloaded || offlineStatus2.isDownloaded
            val isDownloadable = offlineStatus1.isDownloadable || offlineStatus2.isDownloadable
            val isOffline = offlineStatus1.isPlayableOffline || offlineStatus2.isPlayableOffline

            // The arguments are positional, so their order must match OfflineStatus's constructor.
            Outcome.Success(
                value = OfflineStatus(
                    isDownloadable,
                    isOfflineDownloaded,
                    isOffline,
                ),
            )
        }
    }
}
