package com.amazon.mp3.download

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.playback.harley.DownloadProperties
import com.amazon.mp3.playback.harley.HarleyDownloadProperties
import com.amazon.mp3.util.Log

/**
 * Utility to do required updates to the [DownloadCoordinator] config when something
 * changes that needs to be propagated to [DownloadCoordinator].
 */
object DownloadCoordinatorConfigUpdater {
    private val TAG: String = DownloadCoordinatorConfigUpdater::class.java.simpleName

    // Refresh download coordinator with provided download properties. #shouldRetry will attempt
    // to execute refresh on completion of ongoing downloads if configuration cannot be updated
    // now because download is in progress.
    private fun refresh(
        harleyDownloadProperties : DownloadProperties = HarleyDownloadProperties(),
        shouldRetry: Boolean = true
    ) : Boolean {
        // If the user is not signed in, ignore the updateConfig call.
        if (!AccountCredentialUtil.get().isSignedIn()) {
            return false
        }

        // If storage permissions for Read/Write aren't granted, ignore the updateConfig call.
        val musicDownloader: MusicDownloader =
            MusicDownloader.getInstance(AmazonApplication.getContext())
        if (!musicDownloader.hasStoragePermissions()) {
            return false
        }

        val downloadCoordinatorWrapper = DownloadCoordinatorProvider.downloadCoordinatorWrapper
        val returnCode = downloadCoordinatorWrapper.updateConfigOnCurrentThread(harleyDownloadProperties)
        // A return code of 0 means the config was applied; 2 means downloads are in progress; any
        // other code fails without retry.
        return if (returnCode == 0L) {
            true
        } else {
            if (returnCode == 2L) {
                // Retry update config call when ongoing downloads complete.
                Log.info(TAG, "Refreshing Download Coordinator Config failed because downloads are in progress.")
                if (shouldRetry) {
                    Log.info(TAG, "Will retry when ongoing download completes.")
                    // The retry passes shouldRetry=true, so it re-queues itself each time
                    // downloads are still running when it fires.
                    MusicDownloader.getInstance(AmazonApplication.getContext()).enqueueEndOfDownloadCollectionTask {
                        refresh(harleyDownloadProperties, true)
                    }
                }
            }
            // False is returned even when a retry is queued, so callers see only the immediate
            // outcome.
            false
        }
    }

    // Refresh configurations to a state with respect to SD card
    fun changeSDCardAvailability() : Boolean {
        Log.info(TAG, "Changing SD card Availability.")
        val isAvailable = refresh()
        Log.info(TAG, "Changing SD card Availability to successful: $isAvailable.")
        return isAvailable
    }

    /**
     * Reapplies the config so the coordinator picks up the preferred storage location saved in
     * shared preferences.
     */
    fun updatePreferredStorageLocation() : Boolean {
        Log.info(TAG, "Changing preferred storage location to reflect what's in shared preference.")
        val isPreferredStorageLocationUpdated = refresh()
        Log.info(TAG, "Changing preferred storage location successful: $isPreferredStorageLocationUpdated.")
        return isPreferredStorageLocationUpdated
    }
}
