/*
 * An album search result that adds ContentEncodingAware and a track count to SearchItem.
 */
package com.amazon.music.find.model.search

interface SearchAlbum : SearchItem, ContentEncodingAware {
    val trackCount: Int
}
