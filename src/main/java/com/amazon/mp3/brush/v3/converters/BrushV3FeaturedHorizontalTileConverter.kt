/*
 * Produces the ordinary horizontal tile for an entity, then marks it FEATURED.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.Entity
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.HorizontalTileType

class BrushV3FeaturedHorizontalTileConverter : BrushV3HorizontalTileConverter() {
    override fun convert(data: Entity): BaseViewModel? {
        // The cast requires the parent to return a HorizontalTileModel.
        val tile = super.convert((data)) as HorizontalTileModel
        tile.horizontalTileType = HorizontalTileType.FEATURED
        return tile
    }
}
