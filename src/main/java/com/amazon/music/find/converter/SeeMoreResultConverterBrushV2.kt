/*
 * Converts a see-more response for a single section into a page with one descriptive listing block
 * that carries the response's page token. The section type picks both the entity helper from the
 * base converter and the item type that the response's generic search items are treated as.
 * convertEmptyResponse builds the same no-results block as the full search converter: a header for
 * the executed term, then a spell-correction entry when corrections are given.
 */
package com.amazon.music.find.converter

import android.content.Context

import com.amazon.music.find.api.util.SpellCorrectionsUtil
import com.amazon.music.find.model.FindRenderingType
import com.amazon.music.find.model.search.AlbumSearchItem
import com.amazon.music.find.model.search.ArtistSearchItem
import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.PodcastEpisodeSearchItem
import com.amazon.music.find.model.search.PodcastShowSearchItem
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.model.search.SportsSearchItem
import com.amazon.music.find.model.search.StationSearchItem
import com.amazon.music.find.model.search.TrackSearchItem
import com.amazon.music.find.providers.CacheImageProvider
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.search.SectionType
import com.amazon.music.search.SpellCorrections
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Content
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.PageResponse

class SeeMoreResultConverterBrushV2(
    context: Context,
    cacheImageProvider: CacheImageProvider,
    searchFeaturesProvider: SearchFeaturesProvider
) : BrushV2Converter<SeeMoreResponse>(context, cacheImageProvider, searchFeaturesProvider) {

    /**
     * Unlike the full search converter, this leaves the page title unset and always returns
     * exactly one block.
     */
    override fun convert(
        data: SeeMoreResponse,
        showOrdinal: Boolean,
        showSpellCorrections: Boolean
    ) = PageResponse().apply {
        content = Content().apply {
            blocks = listOf(
                Block().apply {
                    content = Content()
                    // The token is set before the section switch, so it is present even when the
                    // section type produces no entities.
                    content.nextToken = data.pageToken
                    renderingType = "DESCRIPTIVE_LISTING"

                    // Each branch treats searchItems as the item type its helper takes; community
                    // and video playlists use the playlist type, and videos use the track type.
                    when (data.sectionType) {
                        SectionType.ALBUMS_SECTION ->
                            content.entities = getMusicEntitiesForSearchAlbums(
                                data.searchItems as List<AlbumSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.TRACKS_SECTION ->
                            content.entities = getMusicEntitiesForSearchTracks(
                                data.searchItems as List<TrackSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.ARTISTS_SECTION ->
                            content.entities = getMusicEntitiesForSearchArtists(
                                data.searchItems as List<ArtistSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.STATIONS_SECTION ->
                            content.entities = getMusicEntitiesForSearchStations(
                                data.searchItems as List<StationSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.PLAYLISTS_SECTION ->
                            content.entities = getMusicEntitiesForSearchPlaylists(
                                data.searchItems as List<PlaylistSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.COMMUNITY_PLAYLIST_SECTION ->
                            content.entities = getMusicEntitiesForSearchPlaylists(
                                data.searchItems as List<PlaylistSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.PODCAST_EPISODE_SECTION ->
                            content.entities = getMusicEntitiesForSearchPodcastEpisodes(
                                data.searchItems as List<PodcastEpisodeSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.PODCAST_SHOW_SECTION ->
                            content.entities = getMusicEntitiesForSearchPodcastShows(
                                data.searchItems as List<PodcastShowSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.VIDEO_PLAYLIST_SECTION ->
                            content.entities = getMusicEntitiesForSearchPlaylists(
                                data.searchItems as List<PlaylistSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.VIDEO_SECTION ->
                            content.entities = getMusicEntitiesForSearchTracks(
                                data.searchItems as List<TrackSearchItem>,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                        SectionType.SOCCER_SECTION ->
                            content.entities = getMusicEntitiesForSportsItems(data.searchItems as List<SportsSearchItem>, showFavoriteHeart = false)
                        else ->
                           // Other section types leave the block without entities
                           return@apply
                    }
                }
            )
        }
    }

    /**
     * There is always one link-text block here: the no-results header first, then a
     * spell-correction entry only when spellCorrections is non-null.
     */
    override fun convertEmptyResponse(
        query: String,
        spellCorrections: SpellCorrections?
    ) = PageResponse().apply {
        title = ""
        content = Content().apply {
            blocks = listOf(
                Block().apply {
                    content = Content()
                    renderingType = FindRenderingType.LINK_TEXT_DESCRIPTION.name

                    val entities = ArrayList<Entity>()
                    // Add the main no result header
                    entities.add(getMusicEntityForNoResults(SpellCorrectionsUtil.getExecutedTerm(query, spellCorrections)))
                    // Add the spell correction if it is applicable
                    if (spellCorrections != null) {
                        // The original query is passed with showExecutedQuery set to true, so the
                        // entry is built to include the executed query as well.
                        entities.add(getMusicEntityForSpellCorrections(spellCorrections = spellCorrections, originalQuery = query, showExecutedQuery = true))
                    }
                    content.entities = entities
                }
            )
        }
    }
}
