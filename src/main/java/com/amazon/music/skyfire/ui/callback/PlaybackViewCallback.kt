/*
 * Callback contract for a playback view: a removal query, an audio-end notice, and a progress-bar
 * start with a duration.
 */
package com.amazon.music.skyfire.ui.callback

interface PlaybackViewCallback {
    fun willBeRemoved(): Boolean

    fun onAudioEnded()

    fun startProgressBar(duration: Long)
}
