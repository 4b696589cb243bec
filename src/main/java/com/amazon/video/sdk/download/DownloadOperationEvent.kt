package com.amazon.video.sdk.download

import com.amazon.video.sdk.player.error.PlaybackError

/**
 * Represents an event pertaining to the DownloadOperation.
 *
 */
sealed class DownloadOperationEvent {
    /**
     * A DownloadProgress event provides the overall progress of download for
     * the [DownloadOperation].
     *
     */
    data class DownloadProgress(val percentComplete: Double) : DownloadOperationEvent()

    /**
     * A DownloadOperationStateChange event is emitted when the DownloadOperation changes state.
     *
     */
    data class DownloadOperationStateChange(val newState: DownloadOperationState) : DownloadOperationEvent()

    /**
     * A DownloadOperationError event is emitted after a DownloadOperation has failed.
     *
     */
    data class DownloadOperationError(val error: PlaybackError) : DownloadOperationEvent()

    /**
     * Emitted when the resulting [DownloadedContent] is ready for playback.
     *
     */
    data class DownloadedContentReadyForPlayback(val downloadedContent: DownloadedContent) :
        DownloadOperationEvent()
}
