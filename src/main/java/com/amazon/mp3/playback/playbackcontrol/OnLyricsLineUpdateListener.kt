package com.amazon.mp3.playback.playbackcontrol

/**
 * Receives the player position while registered, for keeping lyrics in step with playback.
 */
interface OnLyricsLineUpdateListener {
    /**
     * Posted every 50ms with an updated player position while the listener is registered;
     * callbacks may arrive late when the posting thread is busy,
     * clients are expected to account for these inconsistencies.
     */
    fun onLyricsLineUpdated(positionMillis: Long)
}
