package com.amazon.music.find.providers

import android.graphics.drawable.Drawable
import android.net.Uri

import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.SearchItem

/**
 * Defines an interface for image provider classes.
 */
interface CacheImageProvider {
    /**
     * Returns the image associated with the search item, if found.
     */
    fun getCacheImage(searchItem: SearchItem, artworkSize: Int): Drawable?
    /**
     * Returns the image uri for the associated prime playlist.
     */
    fun generatePrimePlaylistImageUri(playlist: PlaylistSearchItem): Uri?
    /**
     * Returns the image uri for the associated user playlist.
     */
    fun generateUserPlaylistImageUri(playlist: PlaylistSearchItem): Uri?
}
