package com.amazon.mp3.playback

/**
 * Simple callback to notify when lyrics are available to the user.
 */
interface OnLyricsAvailableListener {
    /**
     * Triggered when lyrics are available to the user
     */
    fun onLyricsAvailable()
}
