/*
 * Converts search responses into the car mode page, which keeps only top hits. Each top hit is
 * wrapped in its own horizontal-tile block, and all of them sit inside one presets shoveler block.
 * Overrides of the base converter's subtitle and podcast builders change what these entities
 * carry: compact secondary titles drop their suffix, artists get a fixed localized label, and
 * podcast entities set only some of the passed fields. An empty response becomes a single
 * link-text block for the executed search term.
 */
package com.amazon.music.find.converter

import android.content.Context
import com.amazon.music.find.R
import com.amazon.music.find.api.util.SpellCorrectionsUtil
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.FindRenderingType
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.tier.ContentTier
import com.amazon.music.find.providers.CacheImageProvider
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.search.RelatedPlaylist
import com.amazon.music.search.SpellCorrections
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Content
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.Image
import com.amazon.musicensembleservice.brush.MusicEntity
import com.amazon.musicensembleservice.brush.PageResponse
import com.amazon.musicensembleservice.brush.PodcastEpisode
import com.amazon.musicensembleservice.brush.PodcastShow
import java.util.Date

open class CarModeSearchResultConverterBrushV2(
    context: Context,
    cacheImageProvider: CacheImageProvider,
    searchFeaturesProvider: SearchFeaturesProvider
) : BrushV2Converter<SearchResponse>(
    context,
    cacheImageProvider,
    searchFeaturesProvider
) {

    /**
     * Builds a block only for a MusicEntity, copying its primary title, secondary title and
     * blockRef onto a block that holds just that entity. Any other entity type gives null.
     */
    private fun convertEntityToBlock(entity: Entity): Block? {
        var block: Block? = null
        if (entity is MusicEntity) {
            block = Block()
            block.renderingType = FindRenderingType.SEARCH_SIMPLE_HORIZONTAL_TILE.name
            block.title = entity.primaryTitle
            block.subtitle = entity.secondaryTitle
            block.content = Content()
            block.content.entities = listOf(entity)
            block.blockRef = entity.blockRef
        }

        return block
    }

    /**
     * The suffix is never appended, so the compact secondary title is always the secondary title
     * as passed in.
     */
    override fun constructCompactSecondaryTitle(secondaryTitle: String, suffix: String?): String {
        return secondaryTitle
    }

    override fun constructPodcastEpisodeEntity(
        title: String,
        podcastShowName: String?,
        thumbnailImage: Image,
        blockRef: String?,
        shouldSubtitleShowEntityType: Boolean,
        showOrdinal: Boolean,
        podcastShowId: String?,
        catalogId: String?,
        podcastEpisodeVariantId: String?,
        podcastShowVariantId: String?,
        contentTiers: List<ContentTier>?,
        podcastEpisodeTierBenefits: Map<String, List<String>>?,
        podcastShowTierBenefits: Map<String, List<String>>?,
        availabilityDisplayDate: Map<String, Date>?,
        publishDate: Date?
    ): Entity {
        val podcastEpisodeModel = PodcastEpisode()
        podcastEpisodeModel.catalogId = catalogId
        podcastEpisodeModel.title = title
        // The subtitle goes through this class's constructSecondaryTitle override. Because the
        // type is PODCAST_EPISODE, that call falls through to the base version.
        podcastEpisodeModel.subtitle = constructSecondaryTitle(EntityType.PODCAST_EPISODE, podcastShowName, shouldSubtitleShowEntityType)
        podcastEpisodeModel.podcastShowTitle = podcastShowName
        podcastEpisodeModel.image = thumbnailImage
        podcastEpisodeModel.blockRef = blockRef
        podcastEpisodeModel.podcastShowCatalogId = podcastShowId
        podcastEpisodeModel.podcastEpisodeVariantId = podcastEpisodeVariantId
        return podcastEpisodeModel
    }

    override fun constructPodcastShowEntity(
        title: String,
        podcastProviderName: String?,
        thumbnailImage: Image,
        blockRef: String?,
        shouldSubtitleShowEntityType: Boolean,
        showOrdinal: Boolean,
        catalogId: String?,
        variantId: String?,
        contentTiers: List<ContentTier>?,
        tierBenefits: Map<String, MutableList<String>>?
    ): Entity {
        val podcastEpisodeModel = PodcastShow()
        podcastEpisodeModel.catalogId = catalogId
        podcastEpisodeModel.title = title
        // As with episodes, PODCAST_SHOW is not special-cased in the override, so the base
        // subtitle logic builds this subtitle from the provider name.
        podcastEpisodeModel.subtitle = constructSecondaryTitle(EntityType.PODCAST_SHOW, podcastProviderName, shouldSubtitleShowEntityType)
        podcastEpisodeModel.image = thumbnailImage
        podcastEpisodeModel.blockRef = blockRef
        podcastEpisodeModel.podcastShowVariantId = variantId
        return podcastEpisodeModel
    }

    /**
     * Only ARTIST is special-cased. It always gets the localized artist string, and the subtitle,
     * counts and playlists are ignored for it. Every other type passes all of its arguments
     * unchanged to the base implementation.
     */
    override fun constructSecondaryTitle(entityType: EntityType, subtitle: String?, shouldSubtitleShowEntityType: Boolean, source: String?, albumCount: Int?, trackCount: Int?, relatedPlaylists: MutableList<RelatedPlaylist>?, position: Int?): String? {
        return when (entityType) {
            EntityType.ARTIST ->
                context.resources.getString(R.string.artist)
            else -> super.constructSecondaryTitle(entityType, subtitle, shouldSubtitleShowEntityType, source, albumCount, trackCount, relatedPlaylists, position)
        }
    }

    override fun convert(data: SearchResponse, showOrdinal: Boolean, showSpellCorrections: Boolean): PageResponse {
        val pageResponse = PageResponse()
        // The page's blockRef is the response's top hits block ref, not one of the per-entity
        // block refs.
        pageResponse.blockRef = data.topHitsBlockRef

        // Add top hit block
        pageResponse.content = Content()

        val topHitsBlock = Block()
        // The rendering type is set as a string literal here, while the other blocks in this class
        // use FindRenderingType names.
        topHitsBlock.renderingType = "PRESETS_SHOVELER"
        topHitsBlock.content = Content()

        // Both boolean flags are passed as true no matter what showOrdinal and
        // showSpellCorrections are; their meaning is defined by the base converter's
        // convertTopHitItems.
        val topHits = convertTopHitItems(data.topHitItems, true, true)
        // map keeps one slot per top hit, so a hit that is not a MusicEntity leaves a null entry
        // rather than shortening the list.
        topHitsBlock.content.blocks = topHits.map { entity -> convertEntityToBlock(entity) }

        // The page gets exactly one top-level block. No other part of the SearchResponse besides
        // topHitItems and topHitsBlockRef is read.
        pageResponse.content.blocks = listOf(topHitsBlock)

        return pageResponse
    }

    override fun convertEmptyResponse(query: String, spellCorrections: SpellCorrections?): PageResponse {
        val pageResponse = PageResponse()
        pageResponse.title = ""

        // Add no results block
        pageResponse.content = Content()

        val topHitsBlock = Block()
        topHitsBlock.content = Content()
        // A single no-results entity is rendered as link text with a description, inside the same
        // single-block page shape that convert uses.
        topHitsBlock.renderingType = FindRenderingType.LINK_TEXT_DESCRIPTION.name
        // The entity is built from the term that SpellCorrectionsUtil.getExecutedTerm returns for
        // the query and spell corrections, rather than from the raw query directly.
        topHitsBlock.content.entities = mutableListOf<Entity>(getMusicEntityForNoResults(executedTerm = SpellCorrectionsUtil.getExecutedTerm(query, spellCorrections)))

        pageResponse.content.blocks = listOf(topHitsBlock)

        return pageResponse
    }
}
