/*
 * Works out where downloaded music is stored and how much space downloads and the streaming cache
 * may use. At construction it checks once for a secondary storage card. That flag then feeds the
 * catalog, purchased and alternate catalog directory helpers and the preferredStorageLocation
 * getter. Kotlin runs property initializers in declaration order, so the flag must stay declared
 * above the properties that read it. Each space limit calls totalSpaceMB on its own, so the
 * storage lookup runs once per limit. The companion helpers can also be called without an
 * instance, because default arguments build their own file manager and SD card check.
 */
package com.amazon.mp3.playback.harley

import android.os.Build
import android.os.Environment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.GrantPermissionActivity
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.DownloadQualityPreferences
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.generator.FileNameGenerator
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlatformUtil
import com.amazon.mp3.util.StorageInfo
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.externalstorage.ExternalStorageNotSupportedException
import com.amazon.music.externalstorage.StorageLocation
import com.amazon.music.externalstorage.StorageLocationFileManager
import com.amazon.music.externalstorage.StorageLocationPreference

import java.io.File
import java.io.FileNotFoundException

/**
 * Open for subclassing. The constructor defaults take the music directory file manager, the
 * processor count and storage info from the running application, and callers may pass their own.
 */
internal open class HarleyDownloadProperties(
    val storageLocationFileManager: StorageLocationFileManager = StorageLocationFileManager.create(
        AmazonApplication.getContext(),
        Environment.DIRECTORY_MUSIC,
    ),
    numAvailableProcessor: Int = Runtime.getRuntime().availableProcessors(),
    private val storageInfo: StorageInfo = StorageInfo.getInstance(),
) : DownloadProperties() {
    /**
     * Set only here, so this instance keeps the SD card state it saw when it was created.
     */
    private var isSdCardAvailable: Boolean = checkIsSdCardAvailable()

    override var downloadProgressNotificationInterval: Long = 500L

    /**
     * Built from the catalog directory plus a Purchased subfolder, so it is empty whenever the
     * catalog directory is empty.
     */
    override var purchasedContentDownloadDirectory: String =
        getPurchasedDownloadDirectory(storageLocationFileManager, isSdCardAvailable)

    override var catalogContentDownloadDirectory: String =
        getCatalogDownloadDirectory(storageLocationFileManager, isSdCardAvailable)

    private val additionalPath: String = Companion.getAdditionalDownloadStoragePathForCatalog(
        storageLocationFileManager,
        isSdCardAvailable,
    )

    /**
     * Blanked when the alternate path equals the catalog directory, so the same folder is never
     * reported twice as separate storage.
     */
    override var additionalDownloadStoragePathForCatalog: String =
        if (additionalPath == catalogContentDownloadDirectory) {
            ""
        } else {
            additionalPath
        }

    override var shouldStorePurchasedContentWithFriendlyName: Boolean = true

    /**
     * A device with two or fewer processors downloads one track at a time; any higher count allows
     * two, e.g. 8 processors gives 2.
     */
    override var maxNumConcurrentDownload: Int = if (numAvailableProcessor <= 2) 1 else 2

    /**
     * These getter-backed values are read once during construction, so the limits are a snapshot
     * of storage at that moment.
     */
    override var minimumFreeSpace: Long = minFreeSpaceToLeave

    override var maximumStorageSize: Long = maxStorageSize

    override var maximumCacheSize: Long = maxCacheSize

    override var downloadQualityPreference: DownloadQualityPreferences = userApplicableDownloadQualitySelected

    /**
     * The cache may grow up to the whole size of the preferred storage volume in MB, or 0 if
     * looking up that volume throws FileNotFoundException.
     */
    private val maxCacheSize: Long
        get() {
            return try {
                val totalSpace = totalSpaceMB
                Log.info(TAG, "Setting streaming cache size max up to $totalSpace MBs.")
                totalSpace
            } catch (e: FileNotFoundException) {
                Log.error(TAG, e.message)
                Log.error(TAG, "Could not determine total space. Setting streaming cache size max to 0 MB.")
                0L
            }
        }

    /**
     * Downloads are likewise capped at the whole volume size, falling back to 0 on
     * FileNotFoundException.
     */
    private val maxStorageSize: Long
        get() {
            return try {
                val totalSpace = totalSpaceMB
                Log.info(TAG, "Setting download size max to $totalSpace MBs")
                totalSpace
            } catch (e: FileNotFoundException) {
                Log.error(TAG, e.message)
                Log.error(TAG, "Could not determine total space. Setting max download size max to 0 MB.")
                0L
            }
        }

    /**
     * Keeps free either 10% of the volume or 500 MB, whichever is smaller, so small devices are
     * not blocked by a fixed floor.
     */
    private val minFreeSpaceToLeave: Long
        get() {
            return try {
                val totalSpace = totalSpaceMB
                val minFreeSpaceLeft = totalSpace * 10 / 100
                // For example, 2000 MB total gives 200 MB, which is below 500 and is used; 64000
                // MB total gives 6400 MB, so 500 MB is used instead.
                if (500L > minFreeSpaceLeft) {
                    Log.info(TAG, "Configuring to stop downloads when $minFreeSpaceLeft MBs remain")
                    minFreeSpaceLeft
                } else {
                    Log.warning(
                        TAG,
                        "Configuring to stop downloads when 500 MBs remain",
                    )
                    500L
                }
            } catch (e: FileNotFoundException) {
                Log.error(TAG, e.message)
                Log.error(TAG, "Could not determine total space. Configuring to stop downloads when 0 MBs is remaining")
                0L
            }
        }

    /**
     * Without an SD card the saved preference is ignored and the device is always used.
     */
    private val preferredStorageLocation: StorageLocation
        get() = if (!isSdCardAvailable) {
            StorageLocation.DEVICE
        } else {
            StorageLocationPreference(AmazonApplication.getContext()).preferredStorageLocation
        }

    private fun getPurchasedDownloadDirectory(
        storageLocationFileManager: StorageLocationFileManager,
        isSdCardAvailable: Boolean,
    ): String {
        val parentDirectory = getCatalogDownloadDirectory(
            storageLocationFileManager,
            isSdCardAvailable,
        )
        return if (parentDirectory.isNotEmpty()) {
            parentDirectory + FileNameGenerator.DIR_SEPARATOR + "Purchased"
        } else {
            parentDirectory
        }
    }

    /**
     * Measures the public directory of the preferred location, so it reports the size of whichever
     * volume the user has chosen.
     */
    private val totalSpaceMB: Long
        get() {
            val preferredStorageLocation = preferredStorageLocation
            var directory: File = storageLocationFileManager.getStorageDirectory(
                preferredStorageLocation,
                StorageLocationFileManager.Visibility.PUBLIC,
            )
            var totalSpace = storageInfo.getTotalSpaceFromPathMB(directory)
            // A zero result is retried through the internal-storage total only for the device
            // location; an SD card location keeps 0.
            if (totalSpace == 0L && StorageLocation.DEVICE == preferredStorageLocation) {
                Log.info(TAG, "Trying to determine available internal storage space using fallback mechanism.")
                totalSpace = storageInfo.totalInternalStorageMB
            }
            // Still 0 after the fallback: the log records whether the directory exists and whether
            // download permissions are granted, to help diagnose the failure.
            if (totalSpace == 0L) {
                val hasNeededPermissions = GrantPermissionActivity.areAllGranted(
                    AmazonApplication.getContext(),
                    MusicDownloader.PERMISSIONS_FOR_DOWNLOAD,
                )
                Log.error(
                    TAG,
                    ("could not get total space for path: " + directory.path) +
                        ", exists: " +
                        directory.exists() +
                        " and permission for storage is granted: " +
                        hasNeededPermissions,
                )
            }
            if (totalSpace == 0L) {
                Log.error(TAG, "Could not determine total space. Returning 0 MB.")
            }
            Log.warning(TAG, "Total space in storage is $totalSpace MB.")
            return totalSpace
        }

    /**
     * Re-read from settings on every access; here it is read once when the class is constructed.
     */
    private val userApplicableDownloadQualitySelected: DownloadQualityPreferences
        get() {
            var downloadQualityPreference = DownloadQualityPreferences.fromEntryValue(
                SettingsUtil.getDownloadQualityPreference(AmazonApplication.getContext()),
            )
            // The AUTO download quality is only applicable to katana
            if (downloadQualityPreference == DownloadQualityPreferences.AUTO &&
                !UserSubscriptionUtil.getUserSubscription().isKatana
            ) {
                // A user without katana who picked AUTO gets HIGH instead.
                downloadQualityPreference = DownloadQualityPreferences.HIGH
            }
            Log.info(
                TAG,
                "Setting the download quality preference selected by user " +
                    downloadQualityPreference.convertToQualitySetting(),
            )
            return downloadQualityPreference
        }

    companion object {
        private val TAG: String = HarleyDownloadProperties::class.java.simpleName

        /**
         * Asks the app capabilities whether secondary storage is present; each call repeats the
         * check.
         */
        private fun checkIsSdCardAvailable(): Boolean {
            val isSdCardAvailable = AmazonApplication.getCapabilities()
                .secondaryStoragePresent(AmazonApplication.getContext())
            Log.debug(TAG, "Sd card availability: $isSdCardAvailable")
            return isSdCardAvailable
        }

        /**
         * Returns the private directory of the storage location the user did not prefer, so
         * catalog content can also be found there. It returns an empty string when there is no SD
         * card, when the SD card directory is null, or when the lookup throws.
         */
        fun getAdditionalDownloadStoragePathForCatalog(
            storageLocationFileManager: StorageLocationFileManager = StorageLocationFileManager.create(
                AmazonApplication.getContext(),
                Environment.DIRECTORY_MUSIC,
            ),
            isSdCardAvailable: Boolean = checkIsSdCardAvailable(),
        ): String {
            var additionalDownloadStoragePathForCatalog = ""
            if (isSdCardAvailable) {
                try {
                    val storageDirectory = storageLocationFileManager.getStorageDirectory(
                        StorageLocation.SDCARD,
                        StorageLocationFileManager.Visibility.PRIVATE,
                    )

                    // With the SD card preferred, the alternate is device storage; with the device
                    // preferred, it is the SD card directory already fetched.
                    if (storageDirectory != null) {
                        val preferredStorageDirectory =
                            StorageLocationPreference(AmazonApplication.getContext()).preferredStorageLocation
                        additionalDownloadStoragePathForCatalog =
                            when (preferredStorageDirectory) {
                                StorageLocation.SDCARD -> {
                                    storageLocationFileManager.getStorageDirectory(
                                        StorageLocation.DEVICE,
                                        StorageLocationFileManager.Visibility.PRIVATE,
                                    ).absolutePath
                                }

                                StorageLocation.DEVICE -> {
                                    storageDirectory.absolutePath
                                }
                            }
                    }
                } catch (externalStorageNotSupportedException: ExternalStorageNotSupportedException) {
                    // The storage errors below are only logged, and the path stays empty.
                    Log.error(TAG, externalStorageNotSupportedException.message)
                } catch (fileNotFoundException: FileNotFoundException) {
                    Log.error(TAG, fileNotFoundException.message)
                } catch (illegalStateException: IllegalStateException) {
                    Log.error(TAG, illegalStateException.message)
                }
            }
            return additionalDownloadStoragePathForCatalog
        }

        fun getCatalogDownloadDirectory(
            storageLocationFileManager: StorageLocationFileManager = StorageLocationFileManager.create(
                AmazonApplication.getContext(),
                Environment.DIRECTORY_MUSIC,
            ),
            isSdCardAvailable: Boolean = checkIsSdCardAvailable(),
        ): String {
            // With no SD card and an Android version newer than 5.1, the saved preference is
            // bypassed and device private storage is used.
            val catalogDownloadDirectory = if (!isSdCardAvailable && !PlatformUtil.isVersionOrLower(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                // Without an SD card and above Android 5.1, download to the device's private storage
                storageLocationFileManager.getStorageDirectory(
                    StorageLocation.DEVICE,
                    StorageLocationFileManager.Visibility.PRIVATE,
                )
            } else {
                // Otherwise download to the preferred storage location
                storageLocationFileManager.getPreferredStorageDirectory(
                    StorageLocationFileManager.Visibility.PRIVATE,
                )
            }

            // A null directory becomes an empty string, which callers such as
            // getPurchasedDownloadDirectory treat as having no directory.
            return catalogDownloadDirectory?.absolutePath ?: ""
        }
    }
}
