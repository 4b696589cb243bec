/*
 * Orders items by ascending track number; each item must be a CatalogPlaylistTrack or compare
 * throws.
 */
package com.amazon.mp3.cloudqueue

import com.amazon.mp3.playlist.CatalogPlaylistTrack

class TrackNumberComparator<T : Any>() : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as CatalogPlaylistTrack).trackNumber, (o2 as CatalogPlaylistTrack).trackNumber)

}
