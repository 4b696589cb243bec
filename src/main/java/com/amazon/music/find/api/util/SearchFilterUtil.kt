/*
 * Decides whether search items pass the selected audio-quality filters and merges the encodings of
 * a collection. Artists and playlists are not checked against encodings and pass only when no
 * audio-quality filter is selected. Albums and tracks pass when any of their content encodings
 * matches a selected filter.
 */
package com.amazon.music.find.api.util

import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.AlbumSearchItem
import com.amazon.music.find.model.search.ArtistSearchItem
import com.amazon.music.find.model.search.ContentEncodingAware
import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.TrackSearchItem

object SearchFilterUtil {

    /**
     * Selecting any audio-quality filter therefore excludes every artist.
     */
    fun artistMatchesAudioQualities(artist: ArtistSearchItem, searchFilterSelections: SearchFilterSelections): Boolean {
        return !searchFilterSelections.hasAudioQualityFilters()
    }

    fun albumMatchesAudioQualities(album: AlbumSearchItem, searchFilterSelections: SearchFilterSelections): Boolean {
        return contentEncodingsMatchAudioQualities(album, searchFilterSelections)
    }

    fun playlistMatchesAudioQualities(playlist: PlaylistSearchItem, searchFilterSelections: SearchFilterSelections): Boolean {
        return !searchFilterSelections.hasAudioQualityFilters()
    }

    fun trackMatchesAudioQualities(track: TrackSearchItem, searchFilterSelections: SearchFilterSelections): Boolean {
        return contentEncodingsMatchAudioQualities(track, searchFilterSelections)
    }

    fun contentEncodingsMatchAudioQualities(item: ContentEncodingAware, searchFilterSelections: SearchFilterSelections): Boolean {
        val selectedFilterEncodings: List<ContentEncoding> = searchFilterSelections.getSelectedAudioQualityFilters().map {
            it.toContentEncoding()
        }

        if (selectedFilterEncodings.isNotEmpty()) {
            // Once a filter is selected, an item without encoding data fails.
            val itemContentEncoding = item.contentEncoding ?: return false
            // One shared encoding suffices: an item with {X, Y} passes a selection of {Y}.
            val intersection = itemContentEncoding.intersect(selectedFilterEncodings)
            if (intersection.isEmpty()) {
                return false
            }
        }

        return true
    }

    /**
     * Returns the union of all non-null encoding lists with duplicates removed; items without
     * encodings are skipped, and empty input gives an empty list.
     */
    fun getCollectionContentEncodings(list: List<ContentEncodingAware>): List<ContentEncoding> {
        return list.mapNotNull {
            it.contentEncoding
        }.map {
            it.toSet()
        }.reduceOrNull { acc, curr ->
            acc.union(curr)
        }.orEmpty().toList()
    }
}
