/*
 * Lets a host handle taps and disconnects on a casting list tile, each with both the view and its
 * model. It also reports, from the model alone, whether that tile is casting.
 */
package com.amazon.music.views.library.providers

import com.amazon.music.views.library.models.CastingListItemHorizontalTileModel
import com.amazon.music.views.library.views.CastingListItemHorizontalTileView

interface CastingTileListenerProvider {
    fun clickListener(view:CastingListItemHorizontalTileView, model: CastingListItemHorizontalTileModel)
    fun disconnectListener(view:CastingListItemHorizontalTileView, model: CastingListItemHorizontalTileModel)
    fun isCasting(model : CastingListItemHorizontalTileModel): Boolean
}
