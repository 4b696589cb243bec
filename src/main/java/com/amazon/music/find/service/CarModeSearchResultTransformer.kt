/*
 * Flattens a search response into one list of top hits for car mode, and trims see-more responses
 * to their first five items. The existing top hits come first, then the sections are drained in
 * the order given by sectionOrdering until the cap is reached. Items are deduplicated by a string
 * key that createHashKey builds from id, id type and entity type, and items that get no key are
 * dropped. The result is a new GenericSearchResponse that carries only topHitItems.
 */
package com.amazon.music.find.service

import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.search.AlbumSearchItem
import com.amazon.music.find.model.search.ArtistSearchItem
import com.amazon.music.find.model.search.GenericSearchResponse
import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.PlaylistType
import com.amazon.music.find.model.search.PodcastEpisodeSearchItem
import com.amazon.music.find.model.search.PodcastShowSearchItem
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.model.search.StationSearchItem
import com.amazon.music.find.model.search.TrackSearchItem
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.search.SectionType
import kotlin.math.min

class CarModeSearchResultTransformer : SearchResultTransformerService {
    companion object {
        /**
         * This cap is checked only while sections are added, so it limits section items but not
         * the top hits taken at the start.
         */
        private const val MAX_RESULT_COUNT = 10
        private const val MAX_SEE_MORE_SIZE = 5
    }

    /**
     * transform the original result to match the car definition of the result.
     *
     * @param searchResult original search result.
     * @return the transformed search result.
     */
    override fun transform(searchResult: SearchResponse): SearchResponse {
        // mutableMapOf keeps insertion order, so the output lists items in the order their keys
        // first appeared; a repeated key replaces the item but keeps its earlier position.
        val topHitItems = mutableMapOf<String, SearchItem>()
        // Every keyed top hit is added without checking the cap, so more than ten top hits all
        // stay in the result.
        searchResult.topHitItems.forEach { i ->
            createHashKey(i)?.let { key ->
                topHitItems[key] = i
            }
        }
        val sectionOrdering = searchResult.sectionOrdering
        // With no section ordering, the result holds only the deduplicated top hits.
        if (sectionOrdering != null) {
            sectionOrdering.forEach { type ->
                if (topHitItems.size >= MAX_RESULT_COUNT) {
                    return@forEach
                }
                when (type) {
                    SectionType.TRACKS_SECTION -> {
                        addToResults(topHitItems, searchResult.tracks)
                    }
                    SectionType.ALBUMS_SECTION -> {
                        addToResults(topHitItems, searchResult.albums)
                    }
                    SectionType.ARTISTS_SECTION -> {
                        addToResults(topHitItems, searchResult.artists)
                    }
                    SectionType.PLAYLISTS_SECTION -> {
                        addToResults(topHitItems, searchResult.playlists)
                    }
                    SectionType.STATIONS_SECTION -> {
                        addToResults(topHitItems, searchResult.stations)
                    }
                    SectionType.PODCAST_EPISODE_SECTION -> {
                        addToResults(topHitItems, searchResult.podcastEpisodes)
                    }
                    SectionType.PODCAST_SHOW_SECTION -> {
                        addToResults(topHitItems, searchResult.podcastShows)
                    }
                    else -> {}
                }
            }
        }
        // Spell corrections, section lists and ordering are not copied from the input; only
        // topHitItems is set.
        val newSearchResult = GenericSearchResponse()
        newSearchResult.topHitItems = topHitItems.values.toList()
        return newSearchResult
    }

    /**
     * helper function to transform see more response for car mode.
     *
     * @param seeMoreResult the original see more response.
     * @return a transformed see more response.
     */
    override fun transform(seeMoreResult: SeeMoreResponse): SearchResponse {
        val topHitItems = seeMoreResult.searchItems
        // subList returns a view backed by searchItems: 8 items give the first 5, 3 items give all
        // 3, and an empty list stays empty.
        val items = topHitItems.subList(0, min(topHitItems.size, MAX_SEE_MORE_SIZE))
        return GenericSearchResponse().let { searchResult ->
            searchResult.topHitItems = items
            return@let searchResult
        }
    }

    /**
     * Adds items from toAdd in list order until the map holds MAX_RESULT_COUNT keys or the list
     * ends. For example, with 8 keys present and toAdd = [a, b (same key as an existing item), c,
     * d], a makes 9, b overwrites without growing the map, c makes 10, and d is never read.
     */
    private fun addToResults(results: MutableMap<String, SearchItem>, toAdd: List<SearchItem>) {
        var index = 0
        while (results.size < MAX_RESULT_COUNT && index < toAdd.size) {
            val item = toAdd[index]
            createHashKey(item)?.let {
                results[it] = item
            }
            index++
        }
    }

    /**
     * Returns null when no id or id type was set: an unhandled item class, an unhandled playlist
     * type, or a null id field. Two items collide only when all three parts match.
     */
    private fun createHashKey(item: SearchItem): String? {
        var id: String? = null
        var idType: EntityIdType? = null
        var entityType: EntityType?
        when (item) {
            is TrackSearchItem -> {
                // Tracks, albums and artists all use the ASIN, but the entity type in the key
                // keeps them apart when the same ASIN appears under different types.
                idType = EntityIdType.ASIN
                id = item.asin
                entityType = EntityType.TRACK
            }
            is AlbumSearchItem -> {
                idType = EntityIdType.ASIN
                id = item.asin
                entityType = EntityType.ALBUM
            }
            is ArtistSearchItem -> {
                idType = EntityIdType.ASIN
                id = item.asin
                entityType = EntityType.ARTIST
            }
            is PlaylistSearchItem -> {
                // The id source depends on playlist type: user and shared playlists use
                // playlistId, prime playlists use asin, and any other type leaves id null, so the
                // playlist is dropped.
                when (item.playlistType) {
                    PlaylistType.USER_PLAYLIST -> {
                        idType = EntityIdType.PLAYLIST_ID
                        id = item.playlistId
                    }
                    PlaylistType.SHARED_USER_PLAYLIST -> {
                        idType = EntityIdType.SHARED_PLAYLIST_ID
                        id = item.playlistId
                    }
                    PlaylistType.PRIME_PLAYLIST -> {
                        idType = EntityIdType.ASIN
                        id = item.asin
                    }
                    else -> {}
                }
                entityType = EntityType.PLAYLIST
            }
            is StationSearchItem -> {
                idType = EntityIdType.STATION_KEY
                id = item.key
                entityType = EntityType.STATION
            }
            is PodcastEpisodeSearchItem -> {
                idType = EntityIdType.PODCAST_EPISODE_ID
                id = item.podcastEpisodeId
                entityType = EntityType.PODCAST_EPISODE
            }
            is PodcastShowSearchItem -> {
                idType = EntityIdType.PODCAST_SHOW_ID
                id = item.podcastShowId
                entityType = EntityType.PODCAST_SHOW
            }
            else -> {
                entityType = null
            }
        }
        // The leading empty string makes the whole expression a string concatenation of id, id
        // type and entity type.
        return if (id != null && idType != null) "" + id + idType + entityType else null
    }

}
