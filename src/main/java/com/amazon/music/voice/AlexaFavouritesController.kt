package com.amazon.music.voice

/**
 * Provides control over interacting favorite and unfavorite for Alexa.
 */
interface AlexaFavouritesController : GUIPlaybackController {
    /**
     * Favorite the content that is currently loaded.
     */
    fun toggleFavourite()

    /**
     * Unfavorite the content that is currently loaded.
     */
    fun toggleUnFavourite()
}
