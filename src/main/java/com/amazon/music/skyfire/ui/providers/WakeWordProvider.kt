package com.amazon.music.skyfire.ui.providers

/**
 * Exposes only pausing; no resume method is declared.
 */
interface WakeWordProvider {
    /***
     * Pauses wake word detection.
     */
    fun pauseWakeWordDetection()
}
