/*
 * Turns a Brush v3 widget into a section grid. getChildrenModels converts each content entity into
 * a tile model, using a converter chosen by the widget's rendering type, and convert wraps those
 * tiles with the widget's title, subtitle, button, tags and paging token. Horizontal tiles, and
 * vertical tiles for video tracks, are given the metadata of the tiles converted before them. That
 * metadata is collected in a list that lives only for one getChildrenModels call. Entities whose
 * conversion yields null are dropped from the result.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.AssetType
import com.amazon.music.page.api.model.Widget
import com.amazon.music.page.api.model.RenderingType
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.page.api.model.Entity

/**
 * Brush v3 converter for SectionGrid
 */
class BrushV3SectionGridConverter : BaseContainerModelConverter<Widget> {
    override fun getChildrenModels(data: Widget): List<BaseViewModel>? {
        val renderingType = data.renderingType
        // Returns null, rather than an empty list, when the widget has no content or no entity
        // list.
        val entities = data.content?.entities ?: return null
        // Pill navigators are converted by the pill converter instead of the factory's mapping
        val converter = if (renderingType == RenderingType.PILL_NAVIGATOR) {
            BrushV3PillConverter()
        } else {
            BrushV3ConverterFactory.getConverter(renderingType.name)
        }
        // Metadata of the tiles converted so far, shared with the tile converters
        val trackMetadataList = mutableListOf<ContentMetadata>()
        // Entities are converted in order, so the shared metadata list grows as tiles are
        // produced; for example, with two track entities A and B on a horizontal converter, A is
        // converted with an empty list and B with a list holding A's metadata.
        val childrenModels = entities.map { item ->
            val model: BaseViewModel? = when (converter) {
                is SingleBaseModelConverter<*> -> {
                    val isVideo = item.track != null && item.track.assetType == AssetType.VIDEO
                    val singleModel: BaseViewModel? = when (converter) {
                        is BrushV3HorizontalTileConverter -> converter.convert(item, trackMetadataList)
                        is BrushV3VerticalTileConverter -> if (isVideo) {
                            converter.convert(item, trackMetadataList)
                        } else {
                            converter.convert(item)
                        }
                        else -> (converter as SingleBaseModelConverter<Entity>).convert(item)
                    }
                    (singleModel as? HorizontalTileModel)?.let { trackMetadataList.add(it.metadata) }
                    if (singleModel is VerticalTileModel && isVideo) {
                        trackMetadataList.add(singleModel.metadata)
                    }
                    singleModel
                }
                is BaseContainerModelConverter<*> -> {
                    (converter as? BaseContainerModelConverter<Widget>)?.convert(data, entities as? List<BaseViewModel>)
                }
                else -> {
                    null
                }
            }
            model
        }
        // A converter of neither known kind yields null for every entity, which leaves an empty
        // list here.
        return childrenModels.filterNotNull()
    }

    override fun convert(data: Widget, children: List<BaseViewModel>?): SectionGridViewModel? {
        // A grid with no tiles is not built; null or empty children give null.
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

        return SectionGridViewModel(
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
}
