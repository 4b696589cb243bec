/*
 * Produces a featured horizontal tile by running the base horizontal tile conversion and then
 * changing the resulting model's tile type.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.HorizontalTileType
import com.amazon.musicensembleservice.brush.Entity

class BrushFeaturedHorizontalConverter : BrushHorizontalTileConverter() {
    override fun convert(data: Entity, metadataList: List<ContentMetadata>?): BaseViewModel? {
        val model = super.convert(data, metadataList) as HorizontalTileModel
        // Overwrites whatever tile type the base converter set, changing the returned model in
        // place.
        model.horizontalTileType = HorizontalTileType.FEATURED
        return model
    }
}
