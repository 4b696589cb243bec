package com.amazon.mp3.download

import com.amazon.digitalmusicplayback.StorageInitError
import com.amazon.mp3.library.provider.source.local.DeleteListener
import com.amazon.mp3.playback.harley.DownloadProperties
import com.amazon.music.downloads.DMMDownloadCoordinator

/**
 * Adds removal, network restriction, DRM license and per-track lookup on top of
 * DMMDownloadCoordinator. Each lookup must state whether the track is DRM content.
 */
interface DownloadCoordinatorWrapperInterface : DMMDownloadCoordinator {

    /**
     * The empty companion object lets extension functions be declared on
     * DownloadCoordinatorWrapperInterface itself and called through the interface name.
     */
    companion object

    /**
     * Delete a downloaded item with the given asin.
     */
    fun removeDownload(asin: String, deleteListener: DeleteListener?)

    /**
     * Initiate deletion of any downloaded DRM content
     */
    fun removeAllDRMDownloads(): Boolean

    /**
     * Set the configuration to limit downloads over cellular and notify the playback service and
     * DMM that the configuration has changed.
     * @param value if true then downloads are limited to Wi-Fi and battery only.
     */
    fun setDownloadOnWifiOnly(value: Boolean)

    /**
     * Returns whether the DRM license is available
     */
    val isOfflineDRMLicenseAvailable: Boolean

    /**
     * Returns if there was an error in downloader initialization
     */
    val initError: StorageInitError?

    /**
     * Applies the given properties on the calling thread. Callers must expect this to block for as
     * long as the update takes.
     */
    fun updateConfigOnCurrentThread(downloadProperties: DownloadProperties): Long

    /**
     * Read alongside updateConfigOnCurrentThread. A caller can compare it with new properties
     * before applying them.
     */
    val currentDownloadProperties: DownloadProperties?

    /**
     * Get the DownloadedItem for a given track
     * @param identifier Track identifier
     * @param isDrm whether the track is DRM content
     * */
    fun getDownloadedItem(identifier: String, isDrm: Boolean): HarleyDownloadedItem

    /**
     * Check if a given track is downloaded.
     * @param isDrm whether the track is DRM content
     * @return true if the track is downloaded
     */
    @Deprecated("Don't use this", ReplaceWith("getDownloadedItem(identifier, isDrm).isAvailableOffline()"))
    fun isTrackAvailableOffline(identifier: String, isDrm: Boolean): Boolean
}
