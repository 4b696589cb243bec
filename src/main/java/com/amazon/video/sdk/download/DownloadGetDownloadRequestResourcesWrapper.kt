package com.amazon.video.sdk.download

import com.amazon.video.sdk.player.error.PlaybackError
import com.google.common.collect.ImmutableList

/**
 * Outcome of asking the playback resources service for a download: the title's [audioTrackIds]
 * (empty when it names none or the call failed) and the [error] of a failed call.
 */
data class DownloadGetDownloadRequestResourcesWrapper(
    val audioTrackIds: ImmutableList<String>,
    val error: PlaybackError?
)
