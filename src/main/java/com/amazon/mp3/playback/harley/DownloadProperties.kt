/*
 * Describes the download settings that concrete subclasses supply: storage directories, size
 * limits, concurrency, quality preference and progress interval.
 * DownloadCoordinatorConfigConverter reads these values to build the engine's configuration. The
 * toString override turns the whole set into one readable line for logs.
 */
package com.amazon.mp3.playback.harley

import com.amazon.mp3.download.DownloadQualityPreferences

abstract class DownloadProperties {
    abstract val downloadProgressNotificationInterval: Long
    abstract val purchasedContentDownloadDirectory: String
    abstract val catalogContentDownloadDirectory: String
    abstract val additionalDownloadStoragePathForCatalog: String
    abstract val shouldStorePurchasedContentWithFriendlyName: Boolean
    abstract val maximumStorageSize: Long
    abstract val minimumFreeSpace: Long
    abstract val maximumCacheSize: Long
    /**
     * This is the only mutable property, so the concurrency limit can change after the object is
     * built, and a later conversion picks up the new value.
     */
    abstract var maxNumConcurrentDownload: Int
    abstract val downloadQualityPreference: DownloadQualityPreferences

    /**
     * Prints every property, including maximumCacheSize, which the converter does not pass on; the
     * log text labels the three size values as MB and prints the quality preference under the key
     * downloadQualitySetting.
     */
    override fun toString() : String =
        "downloadProgressNotificationInterval: $downloadProgressNotificationInterval, " +
            "purchasedContentDownloadDirectory: $purchasedContentDownloadDirectory, " +
            "catalogContentDownloadDirectory: $catalogContentDownloadDirectory, " +
            "additionalDownloadStoragePathForCatalog: $additionalDownloadStoragePathForCatalog, " +
            "shouldStorePurchasedContentWithFriendlyName: $shouldStorePurchasedContentWithFriendlyName, " +
            "maximumStorageSize: $maximumStorageSize MB, minimumFreeSpace: $minimumFreeSpace MB, " +
            "maximumCacheSize: $maximumCacheSize MB, " +
            "downloadQualitySetting : $downloadQualityPreference, " +
            "maxNumConcurrentDownload: $maxNumConcurrentDownload."
}
