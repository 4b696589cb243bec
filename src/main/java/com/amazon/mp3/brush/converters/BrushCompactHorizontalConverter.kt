/*
 * Produces a compact horizontal tile by taking the parent converter's tile model, switching its
 * type to compact and hiding the navigation icon.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.HorizontalTileType
import com.amazon.musicensembleservice.brush.Entity

class BrushCompactHorizontalConverter : BrushHorizontalTileConverter() {
    override fun convert(data: Entity, metadataList: List<ContentMetadata>?): BaseViewModel {
        // The parent's result is cast to HorizontalTileModel and changed in place before it is
        // returned.
        val horizontalModel = super.convert(data, metadataList) as HorizontalTileModel
        horizontalModel.horizontalTileType = HorizontalTileType.COMPACT
        horizontalModel.showNavigationIcon = false
        return horizontalModel
    }
}
