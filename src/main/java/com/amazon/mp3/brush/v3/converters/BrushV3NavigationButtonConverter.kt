/*
 * Converts an entity's button into a link navigator model that carries the button's title, target
 * and background art. Entities without a button yield null.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.mp3.brush.v3.extensions.originalArtOrDefault
import com.amazon.music.page.api.model.Button
import com.amazon.music.page.api.model.Entity
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.LinkNavigatorModel
import com.amazon.music.views.library.models.base.BaseViewModel

internal class BrushV3NavigationButtonConverter : SingleBaseModelConverter<Entity> {

    private fun getModelFromButton(data: Button): BaseViewModel {
        // The safe calls leave backgroundImageUrl null when the button has no images or
        // originalArtOrDefault gives null.
        return LinkNavigatorModel(
            viewId = data.blockRef,
            text = data.title,
            target = data.target,
            backgroundImageUrl = data.images?.originalArtOrDefault?.src
        )
    }

    override fun convert(data: Entity): BaseViewModel? {
        return data.button?.let { getModelFromButton(it) }
    }
}
