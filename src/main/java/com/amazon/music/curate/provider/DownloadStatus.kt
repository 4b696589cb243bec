/*
 * Enumerates the states a download can be in, as reported by DownloadProvider.
 */
package com.amazon.music.curate.provider

enum class DownloadStatus {
    NOT_DOWNLOADED,
    QUEUED,
    DOWNLOADING,
    ERROR_DOWNLOADING,
    DOWNLOADING_PAUSED,
    DOWNLOADED,
    DOWNLOAD_CORRUPTED
}
