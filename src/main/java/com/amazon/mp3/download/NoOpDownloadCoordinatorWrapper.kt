/*
 * Implements DownloadCoordinatorWrapperInterface with methods that only log and return fixed
 * values. Config updates return 1, DRM removal and the license check return false, and the
 * property and init-error getters return null. Downloaded-item lookups report UNKNOWN quality with
 * an empty string. The only method whose answer depends on outside state is
 * isTrackAvailableOffline, which checks the local file system for non-DRM items. As an object it
 * is one shared instance holding nothing but its log tag.
 */
package com.amazon.mp3.download

import com.amazon.digitalmusicplayback.PlayerAudioQuality
import com.amazon.digitalmusicplayback.StorageInitError
import com.amazon.digitalmusicplayback.TrackQualityEntry
import com.amazon.mp3.library.provider.source.local.DeleteListener
import com.amazon.mp3.playback.harley.DownloadProperties
import com.amazon.mp3.util.Log
import com.amazon.music.downloads.DMMDownloadCoordinator
import com.amazon.music.downloads.DownloadItemInfo
import java.io.File

object NoOpDownloadCoordinatorWrapper : DownloadCoordinatorWrapperInterface {
    private val TAG = NoOpDownloadCoordinatorWrapper::class.java.simpleName
    override fun pause(downloadItemInfo: DownloadItemInfo) {
        Log.info(TAG, "Pause issued with $downloadItemInfo")
    }

    override fun resume(downloadItemInfo: DownloadItemInfo) {
        Log.info(TAG, "Resume issued with $downloadItemInfo")
    }

    /**
     * The listener is not stored, so it never receives callbacks.
     */
    override fun registerListener(listener: DMMDownloadCoordinator.DMMDownloadListener) {
        Log.info(TAG, "Registering listener")
    }

    override fun download(downloadItemInfo: DownloadItemInfo) {
        Log.info(TAG, "Download issued with $downloadItemInfo")
    }

    override fun setDownloadOnWifiOnly(value: Boolean) {
        Log.info(TAG, "Set DownloadOnWifiOnly to $value")
    }

    /**
     * Returns 1L whatever properties are passed; nothing is applied.
     */
    override fun updateConfigOnCurrentThread(downloadProperties: DownloadProperties): Long {
        Log.info(TAG, "Updating DownloadCoordinatorConfig to $downloadProperties")
        return 1L
    }

    override fun getDownloadedItem(identifier: String, isDrm: Boolean): HarleyDownloadedItem {
        Log.info(TAG, "Track downloaded quality: null.")
        // isDrmContent mirrors the caller's flag. Quality is UNKNOWN for every identifier.
        return HarleyDownloadedItem(TrackQualityEntry(PlayerAudioQuality.UNKNOWN, ""), isDrmContent = isDrm)
    }

    override val currentDownloadProperties: DownloadProperties? get() {
        Log.info(TAG, "Current download properties: null.")
        return null
    }

    override fun cancelDownload(downloadItemInfo: DownloadItemInfo) {
        Log.info(TAG, "Cancel issued with $downloadItemInfo")
    }

    override val initError: StorageInitError? get() {
        Log.info(TAG, "Called getInitErrors")
        return null
    }

    override fun removeAllDRMDownloads(): Boolean {
        Log.info(TAG, "Called removeAllDRMDownloads")
        return false
    }

    /**
     * DRM items are never available. Otherwise the identifier is used as a file path and counts
     * only if the file exists and is readable, so a path to a missing file gives false.
     */
    override fun isTrackAvailableOffline(identifier: String, isDrm: Boolean): Boolean {
        if (isDrm) return false
        val file = File(identifier)
        return file.exists() &&
               file.canRead()
    }

    override val isOfflineDRMLicenseAvailable: Boolean get() {
        Log.info(TAG, "Called isOfflineDRMLicenseAvailable")
        return false
    }

    override fun removeDownload(asin: String, deleteListener: DeleteListener?) {
        Log.info(TAG, "Remove download issued for ASIN $asin")
    }

}
