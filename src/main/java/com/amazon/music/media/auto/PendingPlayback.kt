/*
 * Callback signalling that a media item is ready, and whether to start playback.
 */
package com.amazon.music.media.auto

fun interface PendingPlayback {
    fun readyForPlayback(mediaId: String, startPlayback: Boolean)
}
