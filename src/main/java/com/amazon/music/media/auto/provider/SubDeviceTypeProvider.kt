package com.amazon.music.media.auto.provider

import com.amazon.music.media.auto.util.AutoLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SubDeviceTypeProvider shares the sub device type that is{ @link SubDeviceType } connected to Amazon Music MediaApp
 */
object SubDeviceTypeProvider {
    private val TAG = SubDeviceTypeProvider::class.java.simpleName
    /**
     * Entries are appended in connection order and never deduplicated, so the last entry is the
     * most recently connected type.
     */
    var subDeviceTypes = CopyOnWriteArrayList<SubDeviceType>()
        private set

    /**
     * Unknown sub device types for which the media tree is not supported
     */
    val unknownSubDeviceTypes = arrayOf(
        SubDeviceType.UNKNOWN_CLIENT_SIGNATURE,
        SubDeviceType.UNKNOWN_INVALID_CLIENT_APP,
        SubDeviceType.UNKNOWN_SYSTEM_APP,
        SubDeviceType.UNKNOWN_PACKAGE_INFO,
        SubDeviceType.UNKNOWN_PACKAGE_MANAGER,
        SubDeviceType.UNKNOWN_SYSTEM_APP_CALLING_ID,
        SubDeviceType.UNKNOWN_VALID_PACKAGE
    )

    /**
     * Utility to check if the provided @params subDeviceType supports the current Amazon Music Media Tree implementation
     * to be derived from the last connected subDeviceType, default the check
     */
    fun isMediaTreeSupported(subDeviceType: SubDeviceType? = latestSubDeviceType): Boolean {
        // Return true if device type is not found in the list of unknownSubDeviceTypes
        return !unknownSubDeviceTypes.contains(subDeviceType)
    }

    /**
     * Clears the list of sub device types
     */
    fun clear() {
        synchronized(subDeviceTypes) {
            if (subDeviceTypes.isNotEmpty()) {
                subDeviceTypes.clear()
            }
        }
    }

    /**
     * Get the latest connected sub device type
     */
    val latestSubDeviceType: SubDeviceType?
        get() {
            try {
                // Returns null when the list is empty.
                synchronized(subDeviceTypes) { return subDeviceTypes.lastOrNull() }
            } catch (e: Exception) {
                AutoLog.error(TAG, "Unable to get the latest subDevice type", e)
                return null
            }
        }

    /**
     * Adds the given sub device type to the list of SubDeviceTypes
     */
    fun initializeSubDeviceType(subDeviceType: SubDeviceType): Boolean {
        synchronized(subDeviceTypes) {
            // CopyOnWriteArrayList.add always returns true, so this result is always true.
            return subDeviceTypes.add(subDeviceType)
        }
    }

    /**
     * Determine if multiple levels of Media Browser structure should be used
     */
    fun isMultiLevelMediaBrowserHierarchy(): Boolean {
        return !isSingleLevelMediaBrowserHierarchy()
    }

    /**
     * Determine if single levels of Media Browser structure should be used
     */
    fun isSingleLevelMediaBrowserHierarchy(): Boolean {
        // A single-level hierarchy is used if any recorded connection was Waze or Google
        // Assistant, not only the latest one; it stays that way until clear is called.
        return subDeviceTypes.contains(SubDeviceType.WAZE_ANDROID) ||
                subDeviceTypes.contains(SubDeviceType.GOOGLE_ASSISTANT)
    }
}
