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
     * first() throws when no image of that type exists, so both a 16:9 and a 4:1 image are
     * required whenever images is present.
     */
    private fun convertBarker(barker: Barker): FeatureBarkerModel {
        return FeatureBarkerModel(
                viewId = barker.blockRef,
                target = barker.target,
                backgroundImageUrl16x9 = barker.images?.first{it?.type == ImageType.SIXTEEN_BY_NINE}?.src,
                backgroundImageUrl4x1 = barker.images?.first{it?.type == ImageType.FOUR_BY_ONE}?.src,
                altDescription = barker.altDescription
        )
    }

    override fun convert(data: Entity): BaseViewModel? {
        return data.barker?.let{convertBarker(it)}
    }
}
