/*
 * Holds three download-related flags with value equality: two instances are equal when all three
 * flags match, and hashCode folds the flags in the same order.
 */
package com.amazon.music.platform.playback

/**
 * Download and offline playback status of an item.
 */
class OfflineStatus(
        val isDownloadable: Boolean,
        val isDownloaded: Boolean,
        val isPlayableOffline: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineStatus) return false
        if (isDownloadable != other.isDownloadable) return false
        if (isDownloaded != other.isDownloaded) return false
        if (isPlayableOffline != other.isPlayableOffline) return false
        return true
    }

    /**
     * Each flag counts as 1 or 0, so true, false, true gives 1, then 31, then 962.
     */
    override fun hashCode(): Int {
        var result = if (isDownloadable) 1 else 0
        result = 31 * result + (if (isDownloaded) 1 else 0)
        result = 31 * result + (if (isPlayableOffline) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "OfflineStatus(" +
                "isDownloadable=$isDownloadable, " +
                "isDownloaded=$isDownloaded, " +
                "isPlayableOffline=$isPlayableOffline" +
                ")"
    }

}
