/*
 * Builds the playback engine's DownloadCoordinatorConfig from an app-side DownloadProperties
 * instance, with a few fixed values filled in.
 */
package com.amazon.mp3.playback.harley

import com.amazon.digitalmusicplayback.DownloadCoordinatorConfig

object DownloadCoordinatorConfigConverter {

    /**
     * The arguments are positional, so their order must match the constructor; the extra catalog
     * path becomes a one-element list, and maxNumConcurrentDownload fills two consecutive slots.
     */
    fun getConfigFromDownloadProperties(downloadProperties: DownloadProperties) =
        DownloadCoordinatorConfig(
            downloadProperties.purchasedContentDownloadDirectory,
            downloadProperties.catalogContentDownloadDirectory,
            "",
            arrayListOf(downloadProperties.additionalDownloadStoragePathForCatalog),
            downloadProperties.downloadProgressNotificationInterval,
            downloadProperties.shouldStorePurchasedContentWithFriendlyName,
            downloadProperties.maxNumConcurrentDownload,
            downloadProperties.maxNumConcurrentDownload,
            downloadProperties.maximumStorageSize,
            downloadProperties.minimumFreeSpace,
            100,
            downloadProperties.downloadQualityPreference.convertToQualitySetting()
        )
}
