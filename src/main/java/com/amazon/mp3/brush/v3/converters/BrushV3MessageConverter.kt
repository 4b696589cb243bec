/*
 * Converts an entity's message into a message view model, with the message's blockRef as its view
 * id.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.Entity
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.MessageViewModel
import com.amazon.music.views.library.models.base.BaseViewModel

internal class BrushV3MessageConverter :
    SingleBaseModelConverter<Entity> {

    override fun convert(data: Entity): BaseViewModel? {
        // An entity without a message yields null, so callers must accept a null result.
        return data.message?.let {
            MessageViewModel(
                viewId = it.blockRef,
                message = it.text
            )
        }
    }
}
