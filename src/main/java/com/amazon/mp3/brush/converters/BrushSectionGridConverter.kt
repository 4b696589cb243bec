package com.amazon.mp3.brush.converters

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.likes.LikesHelper
import com.amazon.music.find.converter.SearchResultConverterBrushV2
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.PodcastShow
import com.amazon.musicensembleservice.brush.Track

/**
 * Block converter responsible for converting section brush objects to SectionGridViewModels
 */
open class BrushSectionGridConverter : BaseContainerModelConverter<Block> {
    /**
     * Check if this section is the "Recently Played" section by looking for the tag.
     *
     * @param tags List of tags from the Block
     * @return true if this is the Recently Played section based on tags
     */
    private fun isRecentsSection(tags: List<String>?): Boolean {
        return BrushRecentlyPlayedConverter.containsRecentlyPlayedTag(tags)
    }

    private fun overrideDisplayCount(block: Block): Int? {
        // Album-track sections keep their default display count instead of the search override.
        return if (block.uri != null && block.uri.contains("album-tracks")) {
            null
        } else {
            SearchResultConverterBrushV2.overrideDisplayCount(block)
        }
    }

    override fun convert(data: Block, childrenViewModels: List<BaseViewModel>?): SectionGridViewModel? {
        // A Recently Played section is built even with no children, so it can be filled in later;
        // any other section with no children yields no model.
        if (!childrenViewModels.isNullOrEmpty() || isRecentsSection(data.tags)) {
            return SectionGridViewModel(
                    data.blockRef,                  // blockId
                    childrenViewModels ?: emptyList(), // children
                    getTileType(data),              // tileType
                    data.tags,                      // tags
                    data.title,                     // title
                    data.subtitle,                  // subtitle
                    // Hide "More" link for recently played
                    if (isRecentsSection(data.tags)) null else data.moreText, // moreText
                    if (isRecentsSection(data.tags)) null else data.uri,      // moreUri
                    nextPageToken = data.content?.nextToken,       // nextToken for first page of paginated content
                    overrideDisplayCount = overrideDisplayCount(data), // displayCount
            )
        }
        return null
    }

    override fun getChildrenModels(data: Block): List<BaseViewModel>? {
        // Recently Played children are never built from block content; an empty list lets convert
        // still create the section.
        if (isRecentsSection(data.tags)) {
            return emptyList()
        }
        val renderType = data.renderingType
        // With no content there is no child list at all, so convert returns null unless this is a
        // Recently Played section.
        val entities = data.content?.entities ?: return null
        val children: MutableList<BaseViewModel> = ArrayList(entities.size)
        // The converter may be null or of another type; with null, only playback-container
        // entities become children.
        val converter = BrushConverterFactory.getConverter(renderType) as? SingleBaseModelConverter<Entity>

        // Cache Track entities for Likes Everywhere metadata population.
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled &&
            converter is BrushHorizontalTileConverter && entities.isNotEmpty()
        ) {
            // Only Track entities are cached; other entity types in the same block are skipped.
            val trackBrush = entities
                .filterIsInstance<Track>()
            if (trackBrush.isNotEmpty()) {
                LikesHelper.cacheTracksFromMuseBrushEntities(entities = trackBrush)
            }
        }

        // Metadata from earlier tiles is passed to later horizontal and video converts, so the
        // entity order of the block sets what each tile sees.
        val metadataTracks: MutableList<ContentMetadata> = ArrayList()
        for (position in entities.indices) {
            // In case we know that the container is playable, send the whole container
            // in a single item as part of PLAYBACK_CONTAINER feature
            val entity = entities[position]
            val playbackContainerRenderType = "PLAYBACK_CONTAINER_MULTI_ITEM"

            // Eligibility depends on position, so an entity that qualifies as a playback container
            // replaces its tile instead of being converted as one.
            if (BrushPlaybackContainerConverterUtils.isPlaybackContainerEligible(entity, position)) {
                val viewModel = BrushPlaybackContainerConverterUtils.createSectionGridViewModel(
                    entity,
                    playbackContainerRenderType,
                    true,
                ) as BaseViewModel

                if (BrushConverterUtils.shouldShowHotSpot(viewModel, data, entity, position)) {
                    BrushConverterUtils.addHotSpotTag(viewModel, "hotspot_search_page_top_results_ondemand_widget")
                }
                children.add(viewModel)
            } else {
                var viewModel: BaseViewModel? = null
                // Cast type based on eligible return types from BrushConverterFactory#getConverter
                if (converter is BrushHorizontalTileConverter) {
                    viewModel = converter.convert(entity, metadataTracks)
                } else if (converter is BrushVerticalTileConverter) {
                    // Video tracks go through the metadata-aware convert so they share metadata
                    // with the other tiles; non-video tracks use the plain convert.
                    if (entity is Track && entity.assetType == "VIDEO") {
                        viewModel = converter.convert(entity, metadataTracks)
                    } else if (entity is PodcastShow &&
                        BrushLayoutTypeUtils.isListLayoutType(renderType) &&
                        AmazonApplication.getCapabilities().isPodcastRedhoodPlusUXEnabled
                    ) {
                        viewModel = converter.convertPodcastShowForSeeMore(entity)
                    } else {
                        viewModel = converter.convert(entity)
                    }
                } else if (converter != null) {
                    viewModel = converter.convert(entity)
                }

                // A model can match more than one of these casts, and each match appends its
                // metadata again.
                val tileModel = viewModel as? HorizontalTileModel
                if (tileModel != null) {
                    // Add the hot spot tag if the item should display the hot spot
                    if (BrushConverterUtils.shouldShowHotSpot(tileModel, data, entity, position)) {
                        BrushConverterUtils.addHotSpotTag(tileModel, "hotspot_search_page_top_results_shuffle_track")
                    }
                    // Only tiles that were converted are recorded; a tile with no converter or a
                    // null result adds nothing to the metadata list.
                    metadataTracks.add(tileModel.metadata)
                }

                val simpleTileModel = viewModel as? SimpleHorizontalTileModel
                if (simpleTileModel != null) {
                    metadataTracks.add(simpleTileModel.metadata)
                }

                val verticalModel = viewModel as? VerticalTileModel
                // Vertical tiles add metadata only for video tracks, matching the entities sent to
                // the metadata-aware convert above.
                if (verticalModel != null && entity is Track && entity.assetType == "VIDEO") {
                    metadataTracks.add(verticalModel.metadata)
                }
                // Entities the converter cannot handle are dropped, so the children can be fewer
                // than the entities.
                if (viewModel != null) {
                    children.add(viewModel)
                }
            }
        }
        return children
    }

    /**
     * Chooses the tile type used for the children of a grid carousel or a list carousel
     *
     * @param data [Block] that has a list of child models to render and its layout type
     * @return the tile layout type for the block's rendering type
     */
    open fun getTileType(data: Block): Int {
        return BrushLayoutTypeUtils.getTileLayoutType(data.renderingType)
    }

    companion object
}
