package com.amazon.mp3.brush.v3.converters

import com.amazon.music.views.library.models.enums.TargetType

object BrushTargetTypeUtils {
    fun getTargetType(target: String): TargetType {
        return if (target.startsWith("uri://")) {
            TargetType.URI
        } else {
            TargetType.DEEPLINK
        }
    }
}
