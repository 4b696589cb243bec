/*
 * Turns a Brush v3 widget into a shoveler. getChildrenModels converts each entity with a
 * single-model converter chosen by rendering type, and convert wraps the resulting tiles with the
 * widget's title, subtitle, button, tags and paging token. Track tiles from the horizontal tile
 * converter and video tiles from the vertical tile converter each receive the metadata of earlier
 * tiles of the same kind, kept in two separate lists for one call. When likes everywhere is
 * enabled, track entities are cached through LikesHelper before any tile is built.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.likes.LikesHelper
import com.amazon.music.page.api.model.AssetType
import com.amazon.music.page.api.model.Entity
import com.amazon.music.page.api.model.RenderingType
import com.amazon.music.page.api.model.Widget
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class BrushV3ShovelerConverter : BaseContainerModelConverter<Widget> {
    override fun convert(data: Widget, children: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel>? {
        // No tiles means no shoveler; null or empty children give null.
        if (children.isNullOrEmpty()) {
            return null
        }

        val blockRef = data.blockRef
        val title = data.title
        val subtitle = data.subtitle
        val seeMoreText = data.button?.title
        val seeMoreAction = data.button?.target
        val renderingType = data.renderingType
        val layout = BrushLayoutTypeUtils.getTileLayoutType(renderingType)
        val tags = data.tags?.map { it.name }
        val nextToken = data.content?.nextToken

        return ShovelerModel(
            viewId = blockRef,
            models = children,
            tileType = layout,
            tags = tags,
            title = title,
            subtitle = subtitle,
            moreText = seeMoreText,
            moreTarget = seeMoreAction,
            nextPageToken = nextToken
        )
    }

    override fun getChildrenModels(data: Widget): List<BaseViewModel>? {
        val renderingType = data.renderingType
        val entities = data.content?.entities ?: return null
        // The as? casts leave converter null when the chosen converter does not convert single
        // entities; then every entity falls to the else branch and yields nothing.
        val converter = if (renderingType == RenderingType.PILL_NAVIGATOR) {
            BrushV3PillConverter() as? SingleBaseModelConverter<Entity>
        } else {
            BrushV3ConverterFactory.getConverter(renderingType.name) as? SingleBaseModelConverter<Entity>
        }

        val children = mutableListOf<BaseViewModel>()
        val likesEverywhereTrackMetadataList = mutableListOf<ContentMetadata>()
        val videosTrackMetadataList = mutableListOf<ContentMetadata>()

        // Caching happens once, before the loop, and only with the horizontal tile converter;
        // entities without a track are left out of the cache.
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled &&
            converter is BrushV3HorizontalTileConverter && entities.isNotEmpty()
        ) {
            val brushTracks = entities.filter { it.track != null }
            if (brushTracks.isNotEmpty()) {
                LikesHelper.cacheTracksFromBrushV3Entities(entities = brushTracks)
            }
        }
        // Metadata is appended after each conversion, so with tracks A, B and C, the third is
        // converted with the metadata of A and B.
        entities.forEach { item ->
            val model = when {
                converter is BrushV3HorizontalTileConverter && item.track != null -> {
                    val model = converter.convert(item, likesEverywhereTrackMetadataList)
                    (model as? HorizontalTileModel)?.also {
                        if (item.track != null) {
                            likesEverywhereTrackMetadataList.add(it.metadata)
                        }
                    }
                    model
                }
                converter is BrushV3VerticalTileConverter && item.track != null && item.track.assetType == AssetType.VIDEO -> {
                    val videoModel = converter.convert(item, videosTrackMetadataList)
                    (videoModel as? VerticalTileModel)?.also {
                        if (item.track != null) {
                            videosTrackMetadataList.add(it.metadata)
                        }
                    }
                    videoModel
                }
                else -> converter?.convert(item)
            }
            model?.let { children.add(it) }
        }
        // Returns an empty list, not null, when entities exist but none convert; null comes only
        // from missing content or entities.
        return children
    }
}
