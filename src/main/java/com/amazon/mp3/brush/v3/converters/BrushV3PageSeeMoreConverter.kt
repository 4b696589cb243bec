/*
 * Builds the grid for a page made of exactly one list-layout widget, the case isSeeMorePage
 * detects. getChildrenModels delegates that widget's children to the converter registered as
 * "sectionGridKey", and convert wraps the given children with a tile layout type taken from the
 * widget's rendering type, using the 16x9 variant when the first entity is video. Paging uses the
 * widget's next token rather than the page's.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.AssetType
import com.amazon.music.page.api.model.Entity
import com.amazon.music.page.api.model.Page
import com.amazon.music.page.api.model.Widget
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel

class BrushV3PageSeeMoreConverter : BaseContainerModelConverter<Page> {

    private val mNestedModelConverter: BaseContainerModelConverter<Widget> by lazy {
        @Suppress("UNCHECKED_CAST")
        (BrushV3ConverterFactory.getConverter("sectionGridKey") as BaseContainerModelConverter<Widget>)
    }

    /**
     * A null entity is never video; a track is checked first, by its own asset type.
     */
    private fun isVideo(entity: Entity?): Boolean {
        entity?.let {
            if (entity.track != null && AssetType.VIDEO == entity.track?.assetType) return true
            // Only the first asset type decides; an empty list is not video.
            if (entity.playlist?.assetTypes != null && AssetType.VIDEO == entity.playlist?.assetTypes?.firstOrNull()) return true
        }
        return false
    }

    override fun convert(data: Page, children: List<BaseViewModel>?): PageGridViewModel? {
        val widgets = data.content?.widgets
        // Returns null when the page has no widget list or there are no children to show.
        if (widgets != null && !children.isNullOrEmpty()) {
            val firstModel = widgets.first()
            // first() throws if widgets is empty; an empty or null entities list gives a null
            // entity and the standard tile layout.
            val firstEntity = firstModel.content?.entities?.firstOrNull()
            var brushLayoutType: Int
            if (isVideo(firstEntity)) {
                brushLayoutType = BrushLayoutTypeUtils.get16X9TileLayoutType(firstModel.renderingType)
            } else {
                brushLayoutType = BrushLayoutTypeUtils.getTileLayoutType(firstModel.renderingType)
            }

            val viewModel = PageGridViewModel(
                    data.blockRef,
                    firstModel.blockRef,
                    data.title,
                    null,
                    children,
                    brushLayoutType,
                    0,
                    firstModel.content?.nextToken)

            return viewModel
        }
        return null
    }

    override fun getChildrenModels(data: Page): List<BaseViewModel>? {
        val widgets = data.content?.widgets ?: return null

        // Only the first widget is read, matching the one-widget rule of isSeeMorePage.
        return mNestedModelConverter.getChildrenModels(widgets.first())
    }

    fun isSeeMorePage(widgets: List<Widget>?): Boolean {
        // Exactly one widget is required; two list-layout widgets, for example, give false.
        if (widgets == null || widgets.size != 1) {
            return false
        }
        return BrushLayoutTypeUtils.isListLayoutType(widgets[0].renderingType)
    }
}
