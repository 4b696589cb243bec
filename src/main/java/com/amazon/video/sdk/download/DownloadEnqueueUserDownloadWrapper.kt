package com.amazon.video.sdk.download

import com.amazon.avod.userdownload.PlaybackDownload
import com.amazon.video.sdk.player.error.PlaybackError

/**
 * Outcome of queueing a download: the queued [download], or the [error] that stopped it.
 */
data class DownloadEnqueueUserDownloadWrapper(
    val download: PlaybackDownload?,
    val error: PlaybackError?
)
