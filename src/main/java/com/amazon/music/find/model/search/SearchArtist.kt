/*
 * Extends SearchItem so that an artist result also carries album and track counts.
 */
package com.amazon.music.find.model.search

interface SearchArtist : SearchItem {
    val albumCount: Int

    val trackCount: Int
}
