/*
 * Lists three suggestion field kinds: text, track and artist.
 */
package com.amazon.music.find.model

enum class SearchSuggestionFieldType {
    TEXT,
    TRACK,
    ARTIST
}
