package com.amazon.mp3.playback.view

/**
 * Interface used to set content in Mini Player and Full Player
 */
interface PlayerContentView {
    fun setTitle(title: String)
    fun setSubtitle(subtitle: String)
    fun setDefaultArtwork()
    fun setLoading(isLoading: Boolean)
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setMinimizeViewVisibility(visibility: Int)
}
