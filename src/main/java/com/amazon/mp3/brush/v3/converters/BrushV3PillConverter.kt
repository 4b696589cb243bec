/*
 * Turns an entity's button into a pill cell carrying its block ref, title, target and the target
 * type derived from that target.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.Entity
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.PillCellModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Pill converter for Brush v3 page models
 */
class BrushV3PillConverter : SingleBaseModelConverter<Entity> {

    /**
     * An entity without a button yields null, so no pill is made.
     */
    override fun convert(data: Entity): BaseViewModel? {
        return data.button?.let { button ->
            PillCellModel(
                button.blockRef,
                button.title,
                button.target,
                BrushTargetTypeUtils.getTargetType(button.target)
            )
        }
    }
}
