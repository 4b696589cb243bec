/*
 * Turns a Brush Block into a shoveler container model and builds the child models that go into it.
 * getChildrenModels converts the block's entities with a converter picked by layout type. While
 * doing so it feeds the metadata of tracks and videos already converted into the conversion of
 * later entities. convert then receives those models and picks a container from the rendering
 * type, the tags and the first model's type. The podcast branches ignore the passed models and
 * build their own items from PodcastEpisode and PodcastShow entities.
 */
package com.amazon.mp3.brush.converters

import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.brush.AllAccessPlaylistsUtils
import com.amazon.mp3.likes.LikesHelper
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.VideoStoryMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.PodcastShovelerModel
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.VideoStoryShovelerModel
import com.amazon.music.views.library.models.VideoStoryTileModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.LiveStream
import com.amazon.musicensembleservice.brush.PodcastEpisode
import com.amazon.musicensembleservice.brush.PodcastShow
import com.amazon.musicensembleservice.brush.Track
import com.amazon.musicensembleservice.brush.VideoStory
import com.amazon.podcast.deeplinks.Deeplinks
import com.amazon.podcast.views.browseHomeWidgets.PodcastEpisodeDescriptiveShovelerModel
import com.amazon.podcast.views.browseHomeWidgets.PodcastVisualShovelerCompactModel
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemModel
import com.amazon.podcast.views.verticalItemView.VerticalItemModel

class BrushShovelerConverter : BaseContainerModelConverter<Block> {
    override fun convert(
        block: Block,
        models: List<BaseViewModel>?,
    ): BaseViewContainerModel<out BaseViewModel>? {
        // Branch order matters: the descriptive-shoveler test runs first, and podcast tags are
        // checked before any look at the passed models, so podcast blocks never fall into the
        // generic ShovelerModel.
        return if (isPodcastEpisodeDescriptiveShoveler(block)) {
            PodcastEpisodeDescriptiveShovelerModel(
                block.blockRef,
                convertToEpisodeRowItemModel(block.content.entities),
                BrushLayoutTypeUtils.getTileLayoutType(block.renderingType),
                block.tags,
                block.title,
                block.moreText,
                block.uri,
            )
        } else if ((isPodcastViewSection(block.tags) || hasPodcastProgress(block.tags)) && !isPodcastUserContentSection(block.tags)) {
            // Reached for podcast-view or episode-progress tags only when no user-content tag is
            // present. A block carrying both kinds of tag goes to the next branch instead.
            PodcastVisualShovelerCompactModel(
                block.blockRef,
                convertToVerticalItemModel(block.content.entities, block.tags),
                BrushLayoutTypeUtils.getTileLayoutType(block.renderingType),
                block.tags,
                block.title,
                block.moreText,
                block.uri,
            )
        } else if (isPodcastUserContentSection(block.tags)) {
            // Every block tagged as podcast user content (show, jump back in or saved episodes)
            // ends here, whatever its other tags, and is built with no child models.
            PodcastShovelerModel(
                viewId = block.blockRef,
                models = if (isPodcastUserContentSection(block.tags)) emptyList() else models.orEmpty(),
                tileType = BrushLayoutTypeUtils.getTileLayoutType(block.renderingType),
                tags = block.tags,
                title = block.title,
                moreText = block.moreText,
                moreTarget = block.uri,
            )
        } else if (models != null && models.firstOrNull() is VideoStoryTileModel) {
            // Only the first model is inspected, so a list whose first model is a
            // VideoStoryTileModel produces a video story shoveler. More text is always null here,
            // and recents sections get no more target.
            VideoStoryShovelerModel(
                viewId = block.blockRef,
                models = models,
                tileType = BrushLayoutTypeUtils.getTileLayoutType(block.renderingType),
                tags = block.tags,
                title = block.title,
                subtitle = block.subtitle,
                moreText = null,
                nextPageToken = block.content?.nextToken,
                moreTarget = if (isRecentsSection(block.tags)) null else block.uri,
            )
        } else if (!models.isNullOrEmpty()) {
            // Highlight strings are derived from the block title and tags and passed only to the
            // generic shoveler.
            val allAccessPlaylists = AllAccessPlaylistsUtils.getAllAccessPlaylistsStringsToHighlight(block.title, block.tags)
            ShovelerModel(
                viewId = block.blockRef,
                models = models,
                tileType =
                    if (block.content?.entities?.firstOrNull() is LiveStream) {
                        // A live stream as the first entity switches the whole shoveler to the
                        // 16x9 tile layout.
                        BrushLayoutTypeUtils.get16X9TileLayoutType(block.renderingType)
                    } else {
                        BrushLayoutTypeUtils.getTileLayoutType(block.renderingType)
                    },
                tags = block.tags,
                title = block.title,
                subtitle = block.subtitle,
                moreText = if (isRecentsSection(block.tags) || isVideoStoryShoveler(block)) null else block.moreText,
                nextPageToken = block.content?.nextToken,
                moreTarget = if (isRecentsSection(block.tags)) null else block.uri,
                stringsToHighlight = allAccessPlaylists,
            )
        } else if (isRecentSearchesSection(block.tags)) {
            // A recent-searches section with no child models still yields a shoveler with an empty
            // list instead of null.
            ShovelerModel(
                viewId = block.blockRef,
                models = emptyList(),
                tileType = BrushLayoutTypeUtils.getTileLayoutType(block.renderingType),
                tags = block.tags,
                title = block.title,
            )
        } else {
            // For example, a block with no child models and no podcast or recent-searches tag
            // produces no container.
            null
        }
    }

    /**
     * Returns null when the block has no content or no entity list. Otherwise it returns the
     * successfully converted models in entity order.
     */
    override fun getChildrenModels(data: Block): List<BaseViewModel>? {
        var layoutType = data.renderingType
        // The podcast-view tag takes precedence over the video story override below.
        val hasEpisodeRows = isPodcastViewSection(data.tags)
        val entities = (data.content?.entities ?: return null)
        if (hasEpisodeRows) {
            layoutType = "podcast-view"
        } else if (entities.firstOrNull() is VideoStory) {
            // Overrides layout type for video stories regardless of block rendering type
            layoutType = "videoStoryTileKey"
        }
        // The cast yields null when the factory returns no single-model converter. Every entity
        // then falls to the last branch, and an empty list is returned.
        @Suppress("UNCHECKED_CAST")
        val converter = BrushConverterFactory.getConverter(layoutType) as? SingleBaseModelConverter<Entity>
        // Presized to the entity count; the result can be shorter because null models are dropped.
        val models = ArrayList<BaseViewModel>(entities.size)
        // Metadata of already converted tracks, handed to the converters of the following entities
        val trackMetadata = mutableListOf<ContentMetadata>()
        // Filled with the metadata of vertical tiles built from tracks and handed to the vertical
        // converter for later VIDEO tracks.
        val videoMetadata = mutableListOf<ContentMetadata>()
        val videoStoriesMetadata = mutableListOf<VideoStoryMetadata>()
        val isVideoStoryConverter = converter is VideoStoryTileConverter
        if (isVideoStoryConverter) {
            // Story metadata is computed for all entities before the loop, unlike track and video
            // metadata, which grow entity by entity.
            videoStoriesMetadata.addAll((converter as VideoStoryTileConverter).getVideoStoriesMetadata(entities))
        }
        // Tracks are cached for likes before conversion, but only when the capability is on and
        // the horizontal converter is in use.
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled() &&
            converter is BrushHorizontalTileConverter && entities.isNotEmpty()
        ) {
            val tracks = entities.filterIsInstance<Track>()
            if (tracks.isNotEmpty()) {
                LikesHelper.cacheTracksFromMuseBrushEntities(entities = tracks)
            }
        }
        for (entity in entities) {
            val model: BaseViewModel? =
                when {
                    converter is BrushHorizontalTileConverter ->
                        if (entity is Track) converter.convert(entity, trackMetadata) else converter.convert(entity)
                    converter is BrushVerticalTileConverter ->
                        if (entity is Track && entity.assetType == "VIDEO") {
                            converter.convert(entity, videoMetadata)
                        } else {
                            converter.convert(entity)
                        }
                    isVideoStoryConverter -> (converter as VideoStoryTileConverter).convert(entity, videoStoriesMetadata)
                    else -> converter?.convert(entity)
                }
            // Each track's metadata is appended after its own conversion. For example, the third
            // track's converter sees the metadata of the first two, never its own.
            val horizontalTile = model as? HorizontalTileModel
            if (horizontalTile != null && entity is Track) {
                trackMetadata.add(horizontalTile.metadata)
            }
            val simpleHorizontalTile = model as? SimpleHorizontalTileModel
            if (simpleHorizontalTile != null && entity is Track) {
                trackMetadata.add(simpleHorizontalTile.metadata)
            }
            // Vertical tile metadata of tracks goes to the separate video list rather than the
            // track list.
            val verticalTile = model as? VerticalTileModel
            if (verticalTile != null && entity is Track) {
                videoMetadata.add(verticalTile.metadata)
            }
            // Null results are skipped, so an entity the converter rejects leaves no gap.
            if (model != null) {
                models.add(model)
            }
        }
        return models
    }

    // Podcasts
    private fun isPodcastViewSection(contentIds: List<String>?): Boolean = BrushPodcastTileConverter.containsPodcastViewTag(contentIds)

    private fun hasPodcastProgress(contentIds: List<String>?): Boolean = BrushPodcastEpisodeConverter.containsPodcastEpisodeProgressTag(contentIds)

    /**
     * True when any one of the show, jump-back-in or saved-episodes tags is present.
     */
    private fun isPodcastUserContentSection(contentIds: List<String>?): Boolean =
        BrushPodcastShowConverter.containsPodcastShowTag(contentIds) ||
            BrushPodcastEpisodeConverter.containsPodcastJumpBackInTag(
                contentIds,
            ) ||
            BrushPodcastEpisodeConverter.containsPodcastSavedEpisodesTag(contentIds)

    /**
     * All episodes are added before all shows, so mixed input is regrouped rather than kept in its
     * original order. Entities of other types are dropped.
     */
    private fun convertToVerticalItemModel(
        entities: List<Entity>?,
        contentIds: List<String>?,
    ): List<VerticalItemModel> {
        val models: MutableList<VerticalItemModel> = mutableListOf()
        entities?.filterIsInstance<PodcastEpisode>()?.map {
            // Only ids are filled in; the episode's catalog id is used in both id positions, and
            // the other text fields stay empty.
            val metadata = PodcastMetadata(it.blockRef, Uri.EMPTY, mutableListOf(), it.catalogId, "", "", "", "", "", it.catalogId)
            // The result depends only on the block tags, so every episode in the block gets the
            // same flag.
            val hasProgress = hasPodcastProgress(contentIds)
            models.add(
                VerticalItemModel(
                    it.blockRef,
                    metadata,
                    11,
                    it.catalogId,
                    it.podcastShowCatalogId,
                    it.title,
                    it.secondaryTitle,
                    it.durationSeconds.toLong(),
                    it.image.url,
                    false,
                    it.podcastEpisodeVariantId,
                    it.podcastShowVariantId,
                    it.availableUpsells,
                    it.playbackMode,
                    it.contentTraits,
                    it.availabilityDate,
                    hasProgress,
                ),
            )
        }
        // Shows carry no episode id, zero duration, no availability date and a false progress
        // flag.
        entities?.filterIsInstance<PodcastShow>()?.map {
            // The deeplink built from catalog id and title is the only extra field stored in a
            // show's metadata.
            val deeplink = Deeplinks.podcast(it.catalogId, it.title)
            models.add(
                VerticalItemModel(
                    it.blockRef,
                    PodcastMetadata(it.blockRef, Uri.EMPTY, mutableListOf(), it.catalogId, "", deeplink, "", "", "", it.catalogId),
                    12,
                    "",
                    it.catalogId,
                    it.title,
                    it.secondaryTitle,
                    0L,
                    it.image.url,
                    false,
                    "",
                    it.podcastShowVariantId,
                    it.availableUpsells,
                    it.playbackMode,
                    it.contentTraits,
                    "",
                    false,
                ),
            )
        }
        return models
    }

    /**
     * Only PodcastEpisode entities become rows; shows and other entities are dropped, and null
     * entities give an empty list.
     */
    private fun convertToEpisodeRowItemModel(entities: List<Entity>?): List<EpisodeRowItemModel> {
        val models: MutableList<EpisodeRowItemModel> = mutableListOf()
        entities?.filterIsInstance<PodcastEpisode>()?.map {
            models.add(
                EpisodeRowItemModel(
                    it.blockRef,
                    PodcastMetadata(it.blockRef, Uri.EMPTY, mutableListOf(), it.catalogId, "", "", "", "", "", it.podcastShowCatalogId),
                    11,
                    it.catalogId,
                    it.podcastShowCatalogId,
                    it.title,
                    it.podcastShowTitle,
                    it.publishDate,
                    it.durationSeconds.toInt(),
                    it.podcastShowImage?.url,
                    it.contentTraits,
                    it.availableUpsells,
                    it.playbackMode,
                    it.podcastEpisodeVariantId,
                    it.podcastShowVariantId,
                    it.availabilityDate,
                ),
            )
        }
        return models
    }

    /**
     * firstOrNull() keeps an empty entity list from throwing, and the rendering type is checked
     * first and short-circuits for other blocks.
     */
    private fun isPodcastEpisodeDescriptiveShoveler(block: Block): Boolean =
        "DESCRIPTIVE_SHOVELER" == block.renderingType &&
            block.content?.entities?.firstOrNull() is PodcastEpisode

    /**
     * Null tags give false before the tag lookup is reached.
     */
    private fun isRecentSearchesSection(contentIds: List<String>?): Boolean {
        contentIds ?: return false
        return BrushRecentSearchConverter.containsRecentSearchesTag(contentIds)
    }

    private fun isRecentsSection(contentIds: List<String>?): Boolean =
        BrushRecentlyPlayedConverter.containsRecentlyPlayedTag(
            contentIds,
        )

    /**
     * firstOrNull keeps an empty entity list from throwing.
     */
    private fun isVideoStoryShoveler(block: Block?): Boolean = block?.content?.entities?.firstOrNull() is VideoStory
}
