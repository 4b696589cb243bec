/*
 * Receives a playback failure kind, plus its exception, which defaults to null.
 */
package com.amazon.mp3.playback

interface PlaybackListener {
    fun onPlaybackFailure(error: PlaybackError, exception: Exception? = null)
}
