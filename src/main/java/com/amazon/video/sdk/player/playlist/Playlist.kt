package com.amazon.video.sdk.player.playlist

import com.amazon.video.sdk.player.ContentConfig

/**
 * An ordered list of content to play one after the other.
 */
interface Playlist {
    /**
     * Returns the items in play order, the first to play first.
     */
    fun getItems(): List<ContentConfig>
}
