/*
 * Turns a block into a carousel of feature barker models. Each entity is converted with the single
 * converter the factory returns for the block's rendering type. The children then become a
 * CarouselModel keyed by the block ref. A block whose first child is not a feature barker produces
 * no carousel.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.CarouselModel
import com.amazon.music.views.library.models.FeatureBarkerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity

class BrushCarouselConverter : BaseContainerModelConverter<Block> {

    fun convertFeatureBarker(viewId: String, childrenModels: List<FeatureBarkerModel>?) =
        if (childrenModels.isNullOrEmpty()) {
            null
        } else {
            CarouselModel(viewId, childrenModels)
        }

    override fun getChildrenModels(data: Block): List<BaseViewModel>? {
        val renderType = data.renderingType
        val entities = data.content?.entities ?: return null
        val childrenModels = ArrayList<BaseViewModel>(entities.size)
        // If the factory's converter is not an entity converter, the cast gives null and the list
        // stays empty.
        val converter = BrushConverterFactory.getConverter(renderType) as? SingleBaseModelConverter<Entity>
        for (entity in entities) {
            converter?.convert(entity)?.let {
                childrenModels.add(it)
            }
        }
        return childrenModels
    }

    override fun convert(data: Block, children: List<BaseViewModel>?): CarouselModel? {
        val firstChild = children?.firstOrNull()
        // Only the first child's type is checked; a null or empty child list fails the check and
        // returns null.
        return if (firstChild is FeatureBarkerModel) {
            val featureBarkerModels = children as List<FeatureBarkerModel>
            val viewId = data.getBlockRef()
            convertFeatureBarker(viewId, featureBarkerModels)
        } else {
            null
        }
    }
}
