/*
 * Builds a Brush page from a full search response, with one block per distinct section type in the
 * response's section ordering. Each block takes its title from string resources, its entities from
 * the base converter's helper for that section, and its block reference from the response. The top
 * hits block also gets a count tag, which the companion's overrideDisplayCount later reads back
 * from a block to decide whether its count should be replaced by its entity count.
 * convertEmptyResponse builds a single block instead: a no-results header, plus a spell-correction
 * entry when corrections exist.
 */
package com.amazon.music.find.converter

import android.content.Context

import com.amazon.music.find.R
import com.amazon.music.find.api.util.SpellCorrectionsUtil
import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.FindRenderingType
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.providers.CacheImageProvider
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.search.SectionType
import com.amazon.music.search.SpellCorrections
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Content
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.PageResponse

/**
 * Brush converter for full search results; every constructor argument except searchMetricsService
 * is passed straight to the base converter.
 */
class SearchResultConverterBrushV2(
    context: Context,
    cacheImageProvider: CacheImageProvider,
    searchFeaturesProvider: SearchFeaturesProvider,
    private val searchMetricsService: SearchMetricsService
) : BrushV2Converter<SearchResponse>(context, cacheImageProvider, searchFeaturesProvider) {
    /**
     * The tag writer and the tag reader both rely on the same prefix, so convert and
     * overrideDisplayCount must stay in step with each other.
     */
    companion object {
        /**
         * Count tags are this prefix followed by a section type, e.g. customCount_TOP_HIT_SECTION;
         * overrideDisplayCount finds tags by searching for this substring.
         */
        private const val TOP_HIT_OVERRIDE_CUSTOM_COUNT_SUBSTRING_TAG = "customCount_"
        /**
         * Added next to the count tag on the top hits block; no code here reads it back.
         */
        private const val TOP_HIT_OVERRIDE_CUSTOM_COUNT_UBI_TAG = "hotspot_search_top_results_section"

        /**
         * getSectionTypeFromTag parses the suffix with valueOf, so this round trip works only
         * while SectionType's string form is its enum name.
         */
        private fun constructDisplayCountTag(sectionType: SectionType) =
            "$TOP_HIT_OVERRIDE_CUSTOM_COUNT_SUBSTRING_TAG$sectionType"

        private fun getSectionTypeFromTag(tag: String): SectionType? {
            // Drops everything up to and including the first prefix, so
            // "customCount_ALBUMS_SECTION" gives "ALBUMS_SECTION", and any text before the prefix
            // is discarded too.
            val sectionTypeTag = tag.substringAfter(TOP_HIT_OVERRIDE_CUSTOM_COUNT_SUBSTRING_TAG)
            // valueOf throws for a name that is not a SectionType constant, such as
            // "customCount_FOO"; that case returns null rather than failing the caller.
            return try {
                SectionType.valueOf(sectionTypeTag)
            } catch (ex: Exception) {
                null
            }
        }

        /**
         * A null section type, which comes from an unparsable tag, falls into the else branch and
         * yields null. For example, a top hits block holding 7 entities yields 7.
         */
        private fun getOverrideDisplayCount(
            sectionType: SectionType?,
            block: Block
        ): Int? = if (sectionType == SectionType.TOP_HIT_SECTION) {
            // Only the top hits section overrides the count with the number of its entities
            block.content.entities.size
        } else {
            // Other sections keep the default count
            null
        }

        /**
         * Brush Blocks & Content contain a list of Strings for tags.
         * These tags can be used to convey count information for metrics
         *
         * Tags are updated here, where {sectionType} is the SectionType metric value:
         * "customCount_{sectionType}" : "(Entity Count in Response)"
         *
         * ex:
         * [{"customCount_ALBUMS_SECTION":"(Entity Count in Response)"}]
         *
         * @return number of entities in the block if a tag override should occur, null if it should not
         */
        fun overrideDisplayCount(block: Block): Int? {
            // Only the first tag containing the prefix is used, and later ones are ignored; a
            // block with null tags or no matching tag returns null.
            val blockOverrideDisplayCountTag = block.tags?.firstOrNull { tag ->
                tag.contains(TOP_HIT_OVERRIDE_CUSTOM_COUNT_SUBSTRING_TAG)
            }
            return if (blockOverrideDisplayCountTag != null) {
                // For the top hits block that convert builds, this parses TOP_HIT_SECTION and
                // returns the size of that block's entity list.
                val sectionTypeFromTag = getSectionTypeFromTag(blockOverrideDisplayCountTag)
                getOverrideDisplayCount(sectionType = sectionTypeFromTag, block = block)
            } else {
                null
            }
        }
    }

    /**
     * Blocks follow the response's section ordering; because duplicates are removed,
     * [TOP_HIT_SECTION, ALBUMS_SECTION, TOP_HIT_SECTION] gives two blocks, kept in first-seen
     * order, and a null ordering leaves blocks null.
     */
    override fun convert(
        data: SearchResponse,
        showOrdinal: Boolean,
        showSpellCorrections: Boolean
    ) = PageResponse().apply {
        title = ""
        content = Content().apply {
            blocks = data.sectionOrdering?.distinct()?.map { sectionType ->
                Block().apply {
                    // Each block gets its own fresh Content, so the branches below can assign
                    // content.entities without sharing a list between blocks.
                    content = Content()
                    // Every block gets the see-more text, including spell correction and unhandled
                    // sections.
                    moreText = context.resources.getString(R.string.see_more)
                    // The URI is set only when the section maps to an entity type; otherwise it
                    // keeps the Block default.
                    EntityType.convertFromSectionType(sectionType)?.let { uri = it.toString() }
                    // Default rendering type for the block; only the spell correction branch
                    // replaces it.
                    renderingType = "DESCRIPTIVE_SHOWCASE"
                    // Section types not listed here still produce a block, but it has no title, no
                    // entities and no block reference.
                    when (sectionType) {
                        SectionType.ALBUMS_SECTION -> {
                            title = context.resources.getString(R.string.albums)
                            // Every section except top hits builds its entities with
                            // showFavoriteHeart set to false.
                            content.entities = getMusicEntitiesForSearchAlbums(
                                data.albums,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.albumsBlockRef
                        }
                        SectionType.TRACKS_SECTION -> {
                            title = context.resources.getString(R.string.tracks)
                            content.entities = getMusicEntitiesForSearchTracks(
                                data.tracks,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.tracksBlockRef
                        }
                        SectionType.ARTISTS_SECTION -> {
                            title = context.resources.getString(R.string.artists)
                            content.entities = getMusicEntitiesForSearchArtists(
                                data.artists,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.artistsBlockRef
                        }
                        SectionType.STATIONS_SECTION -> {
                            title = context.resources.getString(R.string.stations)
                            content.entities = getMusicEntitiesForSearchStations(
                                data.stations,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.stationsBlockRef
                        }
                        SectionType.PLAYLISTS_SECTION -> {
                            title = context.resources.getString(R.string.playlists)
                            content.entities = getMusicEntitiesForSearchPlaylists(
                                data.playlists,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.playlistsBlockRef
                        }
                        // Community playlists reuse the regular playlist helper and differ only in
                        // the source list, title and block reference.
                        SectionType.COMMUNITY_PLAYLIST_SECTION -> {
                            title = context.resources.getString(R.string.community_playlists)
                            content.entities = getMusicEntitiesForSearchPlaylists(
                                data.communityPlaylists,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.communityPlaylistsBlockRef
                        }
                        SectionType.PODCAST_EPISODE_SECTION -> {
                            title = context.resources.getString(R.string.podcast_episodes)
                            content.entities = getMusicEntitiesForSearchPodcastEpisodes(
                                data.podcastEpisodes,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.podcastEpisodesBlockRef
                        }
                        SectionType.PODCAST_SHOW_SECTION -> {
                            title = context.resources.getString(R.string.podcasts)
                            content.entities = getMusicEntitiesForSearchPodcastShows(
                                data.podcastShows,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.podcastShowsBlockRef
                        }
                        // Video playlists go through the playlist helper, and the video section
                        // further down goes through the track helper.
                        SectionType.VIDEO_PLAYLIST_SECTION -> {
                            title = context.resources.getString(R.string.video_playlists)
                            content.entities = getMusicEntitiesForSearchPlaylists(
                                data.videoPlaylists,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.videoPlaylistsBlockRef
                        }
                        SectionType.VIDEO_SECTION -> {
                            title = context.resources.getString(R.string.videos)
                            content.entities = getMusicEntitiesForSearchTracks(
                                data.videos,
                                showFavoriteHeart = false,
                                showOrdinal
                            )
                            blockRef = data.videosBlockRef
                        }
                        SectionType.SOCCER_SECTION -> {
                            title = context.resources.getString(R.string.dmusic_amp_browse_poldi_header)
                            // Sports items take no ordinal flag, so showOrdinal does not affect
                            // this block.
                            content.entities = getMusicEntitiesForSportsItems(data.sportsItems, showFavoriteHeart = false)
                            blockRef = data.sportsBlockRef
                        }
                        // Top hits is the only section with favorite hearts shown, and the only
                        // one tagged; its tags make overrideDisplayCount return this block's
                        // entity count.
                        SectionType.TOP_HIT_SECTION -> {
                            title = context.resources.getString(R.string.top_results)
                            content.entities = convertTopHitItems(
                                data.topHitItems,
                                showFavoriteHeart = true,
                                showOrdinal
                            )
                            blockRef = data.topHitsBlockRef
                            // Replaces the block's tag list with the count tag built for
                            // TOP_HIT_SECTION plus the second tag.
                            tags = listOf(
                                constructDisplayCountTag(sectionType = sectionType),
                                TOP_HIT_OVERRIDE_CUSTOM_COUNT_UBI_TAG
                            )
                        }
                        SectionType.SPELL_CORRECTION_SECTION -> {
                            val spellCorrections = data.spellCorrections
                            val originalQuery = data.originalQuery
                            val executedQuery = data.executedTerm
                            // All three values must be present; if any is null the block keeps
                            // DESCRIPTIVE_SHOWCASE, has no title and has no entities.
                            if (spellCorrections != null && originalQuery != null && executedQuery != null) {
                                renderingType = FindRenderingType.LINK_TEXT_DESCRIPTION.name
                                // With showSpellCorrections false the block is still emitted with
                                // the link-text rendering, just with an empty entity list.
                                content.entities = if (showSpellCorrections) {
                                    val musicEntity = getMusicEntityForSpellCorrections(
                                        spellCorrections = spellCorrections,
                                        executedQuery = executedQuery,
                                        originalQuery = originalQuery
                                    )
                                    listOf(musicEntity)
                                } else {
                                    emptyList()
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Always returns a page with exactly one link-text block: one entity when spellCorrections is
     * null, two when corrections are given.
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

                    // The order matters, because the no-results header must come before the
                    // optional correction entry.
                    val entities = ArrayList<Entity>()
                    // Add the main no result header
                    entities.add(getMusicEntityForNoResults(SpellCorrectionsUtil.getExecutedTerm(query, spellCorrections)))
                    // Add the spell correction if it is applicable
                    if (spellCorrections != null) {
                        entities.add(getMusicEntityForSpellCorrections(spellCorrections = spellCorrections, originalQuery = query, showExecutedQuery = true))
                    }
                    content.entities = entities
                }
            )
        }
    }
}
