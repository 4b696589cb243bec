/*
 * Converts a brush Entity into a FeatureBarkerModel when it is a Barker or a FeaturedBarker, and
 * returns null for any other entity. Both paths pick background images by matching each image's
 * type string. Only the featured variant adds title and subtitle text plus an artwork frame.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.FeatureBarkerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Barker
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.FeaturedBarker

/**
 * This used to convert from brush objects to music service views models.
 */
class BrushFeaturedBarkerConverter : SingleBaseModelConverter<Entity> {
    private fun convertBarker(barker: Barker): FeatureBarkerModel {
        // For each size, the first image whose type equals the given string wins; a null list, a
        // null image or no match leaves that URL null.
        return FeatureBarkerModel(
            viewId = barker.blockRef,
            target = barker.target,
            altDescription = barker.altDescription,
            backgroundImageUrl4x1 = barker.images?.filter { it?.type.equals("4x1") }?.firstOrNull()?.url,
            backgroundImageUrl16x9 = barker.images?.filter { it?.type.equals("16x9") }
                ?.firstOrNull()?.url
        )
    }

    private fun convertBarker(barker: FeaturedBarker): FeatureBarkerModel {
        return FeatureBarkerModel(
            viewId = barker.blockRef,
            target = barker.target,
            mainText = barker.title,
            subText = barker.subtitle,
            backgroundImageUrl16x9 = barker.images?.filter { it?.type.equals("16x9") }
                ?.firstOrNull()?.url,
            backgroundImageUrl4x1 = barker.images?.filter { it?.type.equals("4x1") }?.firstOrNull()?.url,
            artworkFrameModel = ArtworkFrameModel(
                imageUrl = barker.images?.filter { it?.type.equals("ORIGINAL_ART") }?.firstOrNull()?.url
            ),
            altDescription = barker.altDescription
        )
    }

    override fun convert(data: Entity): BaseViewModel? {
        return when (data) {
            is Barker -> convertBarker(data)
            is FeaturedBarker -> convertBarker(data)
            else -> null
        }
    }
}
