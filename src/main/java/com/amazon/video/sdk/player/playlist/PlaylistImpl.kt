/*
 * Wraps a list of content configurations as a Playlist. getItems hands out a new Guava immutable
 * copy on each call, so callers cannot change the stored list through it. Equality and hashing
 * follow the element-by-element equality of the wrapped list.
 */
package com.amazon.video.sdk.player.playlist

import com.amazon.video.sdk.player.ContentConfig
import com.google.common.collect.ImmutableList

class PlaylistImpl(
    private val playlistItems: List<ContentConfig>
) : Playlist {
    override fun getItems(): List<ContentConfig> {
        return ImmutableList.copyOf(this.playlistItems)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaylistImpl) return false

        if (playlistItems != other.playlistItems) return false

        return true
    }

    override fun hashCode(): Int {
        return playlistItems.hashCode()
    }

    override fun toString(): String {
        return "PlaylistImpl(playlistItems=$playlistItems)"
    }
}
