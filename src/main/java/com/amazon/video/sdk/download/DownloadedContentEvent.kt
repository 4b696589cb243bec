package com.amazon.video.sdk.download

import com.amazon.video.sdk.player.error.PlaybackError

/**
 * An event received for changes to [DownloadedContent].
 *
 */
sealed class DownloadedContentEvent {

    /**
     * A DownloadedContentStateChange reveals the recent state of the [DownloadedContentState]
     * for the [DownloadedContent].
     *
     */
    data class DownloadedContentStateChange(val newState: DownloadedContentState) : DownloadedContentEvent()

    /**
     * An error event has occurred on the [DownloadedContent].
     */
    data class DownloadedContentError(val error: PlaybackError) :
        DownloadedContentEvent()
}
