/*
 * Builds a carousel from a widget. getChildrenModels converts each content entity with the
 * converter the factory returns for the rendering type's name. convert then wraps the children it
 * receives in a CarouselModel.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.Entity
import com.amazon.music.page.api.model.Widget
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.CarouselModel
import com.amazon.music.views.library.models.FeatureBarkerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class BrushV3CarouselConverter : BaseContainerModelConverter<Widget> {
    override fun convert(data: Widget, children: List<BaseViewModel>?): CarouselModel? {
        // Null or empty children yield no carousel at all.
        if (children.isNullOrEmpty()) {
            return null
        }
        // Only FeatureBarkerModel children are kept, so a non-empty list containing none of them
        // still yields a carousel with empty models.
        return CarouselModel(
            viewId = data.blockRef,
            models = children.filterIsInstance<FeatureBarkerModel>()
        )
    }

    override fun getChildrenModels(data: Widget): List<BaseViewModel>? {
        val renderingType = data.renderingType
        val entities = data.content?.entities ?: return null
        val childModels = ArrayList<BaseViewModel>(entities.size)

        // If the factory result is not a SingleBaseModelConverter, the safe cast gives null. Every
        // entity is then skipped, and an empty list is returned rather than null.
        val converter = BrushV3ConverterFactory.getConverter(renderingType.name) as?
                SingleBaseModelConverter<Entity>
        entities.forEach { entity ->
            val child = converter?.convert(entity) ?: return@forEach
            childModels.add(child)
        }
        return childModels
    }
}
