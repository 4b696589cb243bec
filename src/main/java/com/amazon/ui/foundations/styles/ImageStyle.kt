package com.amazon.ui.foundations.styles

import androidx.annotation.ColorInt

/**
 * Style of an image: the color shown while no picture is loaded, and its optional outline and
 * shadow (no shadow style hides the shadow).
 */
data class ImageStyle(
    @ColorInt val placeholderDrawableColor: Int,
    val outline: OutlineStyle? = null,
    val shadowStyle: ShadowStyle? = null
) {
    /**
     * Another name for outline; both always return the same value.
     */
    val outlineStyle: OutlineStyle?
        get() = outline
}
