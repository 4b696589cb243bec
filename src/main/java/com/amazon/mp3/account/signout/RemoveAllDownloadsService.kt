/*
 * Runs as an IntentService on a worker thread: for each non-null intent it asks the download
 * coordinator wrapper to remove all DRM downloads, logs whether that succeeded, then resets the
 * coordinator.
 */
package com.amazon.mp3.account.signout

import android.app.IntentService
import android.content.Intent
import com.amazon.mp3.download.DownloadCoordinatorProvider
import com.amazon.mp3.service.ServiceUtil
import com.amazon.mp3.util.Log

/**
 * Removes all DRM downloads and then resets the download coordinator.
 */
class RemoveAllDownloadsService : IntentService(TAG) {

    override fun onCreate() {
        super.onCreate()

        // Runs once per service creation, before any queued intent is handled.
        ServiceUtil.startNotification(applicationContext, this)
    }

    override fun onHandleIntent(intent: Intent?) {
        Log.info(TAG, "Handling intent for RemoveAllDownloadsService.")
        if (intent != null) {
            if (DownloadCoordinatorProvider.downloadCoordinatorWrapper.removeAllDRMDownloads()) {
                Log.info(TAG, "Successfully deleted all DRM downloads.")
            } else {
                Log.error(TAG, "Error while deleting all DRM downloads.")
            }

            // The reset runs whether or not removal succeeded; a null intent skips both steps.
            DownloadCoordinatorProvider.resetDownloadCoordinator()
        }
    }

    companion object {
        private val TAG = RemoveAllDownloadsService::class.java.simpleName
    }
}
