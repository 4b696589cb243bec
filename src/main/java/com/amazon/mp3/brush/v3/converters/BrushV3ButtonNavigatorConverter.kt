/*
 * Turns an entity's button into a ButtonNavigatorModel, copying the button's blockRef, title and
 * target into the view id, text and target.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.Button
import com.amazon.music.page.api.model.Entity
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ButtonNavigatorModel
import com.amazon.music.views.library.models.base.BaseViewModel

class BrushV3ButtonNavigatorConverter : SingleBaseModelConverter<Entity> {
    override fun convert(data: Entity): BaseViewModel? {
        // An entity without a button produces null rather than a model.
        return data.button?.getModelFromButton()
    }

    private fun Button.getModelFromButton(): BaseViewModel {
        return ButtonNavigatorModel(
            viewId = blockRef,
            text = title,
            target = target,
        )
    }
}
