/*
 * Adds a rating, a review count and a track count to SearchItem; PlaylistSearchItem implements it.
 */
package com.amazon.music.find.model.search

interface SearchPlaylist : SearchItem {
    val rating: Float

    val numReviews: Int

    val trackCount: Int
}
