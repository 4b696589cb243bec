@file:JvmName("DownloadStateModelKt")

package com.amazon.music.views.library.models

/**
 * Utility method for determining if the download state represents a downloaded track
 */
fun Int?.isDownloaded(): Boolean {
    // Only the value 0 counts as downloaded; null and every other value return false.
    return this != null && this == 0
}
