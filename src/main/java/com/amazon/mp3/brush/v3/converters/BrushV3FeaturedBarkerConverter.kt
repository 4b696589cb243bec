package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.Barker
import com.amazon.music.page.api.model.Entity
import com.amazon.music.page.api.model.ImageType
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.FeatureBarkerModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * A converter to convert the barker of an Entity to a FeatureBarkerModel.
 */
class BrushV3FeaturedBarkerConverter : SingleBaseModelConverter<Entity> {
    /**
     * When no image of a given type exists, the URL for that aspect ratio is null, so neither
     * a 16:9 nor a 4:1 image is required.
     */
    private fun convertBarker(barker: Barker): FeatureBarkerModel {
        return FeatureBarkerModel(
                viewId = barker.blockRef,
                target = barker.target,
                backgroundImageUrl16x9 = barker.images?.firstOrNull{it?.type == ImageType.SIXTEEN_BY_NINE}?.src,
                backgroundImageUrl4x1 = barker.images?.firstOrNull{it?.type == ImageType.FOUR_BY_ONE}?.src,
                altDescription = barker.altDescription
        )
    }

    override fun convert(data: Entity): BaseViewModel? {
        return data.barker?.let{convertBarker(it)}
    }
}
