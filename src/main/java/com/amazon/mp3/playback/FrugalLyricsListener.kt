package com.amazon.mp3.playback

/**
 * Listener for the events of printing lyrics, or hiding them
 */
interface FrugalLyricsListener {
    /**
     * Notifies subscribers that lyrics are being displayed to the user
     */
    fun onFrugalLyricsDisplayed()

    /**
     * Notifies subscribers that lyrics are being hidden from the user
     */
    fun onFrugalLyricsHidden()
}
