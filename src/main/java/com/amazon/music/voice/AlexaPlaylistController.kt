package com.amazon.music.voice

/**
 * Provides control over playlist use cases for Alexa.
 */
interface AlexaPlaylistController : GUIPlaybackController {
    /**
     * Enables repeat so that the playlist loops.
     */
    fun enableRepeat()

    /**
     * Enables repeat one so that one piece of content loops instead of the playlist.
     */
    fun enableRepeatOne()

    /**
     * Enables shuffle so that content will be shuffled.
     */
    fun enableShuffle()

    /**
     * Disables repeat so that the playlist does not loop.
     */
    fun disableRepeat()

    /**
     * Disables shuffle so that content plays in list order.
     */
    fun disableShuffle()
}
