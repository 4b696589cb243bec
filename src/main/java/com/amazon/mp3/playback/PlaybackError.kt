/*
 * Lists the kinds of failure passed to PlaybackListener.onPlaybackFailure.
 */
package com.amazon.mp3.playback

enum class PlaybackError {
    INVALID_CONTENT,
    INELIGIBLE_CONTENT,
    INITIATE_FAILURE,
    CLOUDQUEUE_APP_ERROR,
    SERVICE_REQUEST_ERROR
}
