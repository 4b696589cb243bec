package com.amazon.mp3.playback

/**
 * Notifies that the user will not be able to view the lyrics.
 */
interface OnNoLyricsDisplayedListener {

    /**
     * Triggered when the user will not be able to view the
     * lyrics text.
     */
    fun onNoLyricsDisplayed()
}
