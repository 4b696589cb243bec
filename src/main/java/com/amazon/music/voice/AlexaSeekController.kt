package com.amazon.music.voice

/**
 * Provides control over using seeking behaviour for Alexa.
 */
interface AlexaSeekController : GUIPlaybackController {
    /**
     * Seeks relative to the current position by the amount specified.
     *
     * @param position - the amount to seek by.
     */
    fun adjustSeekPosition(position: Long)

    /**
     * Seeks to the position specified.
     *
     * @param position - the position to seek to.
     */
    fun setSeekPosition(position: Long)
}
