package com.amazon.ui.foundations.styles

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt
import com.amazon.ui.foundations.utils.ColorUtil

/**
 * Colors of a view for each of its states: the first four for the content (text or icon), the
 * next four for its background, then the halo (ripple) shown on touch. A null state color falls
 * back to the default color of its group. The glass, icon tint, selected background and indicator
 * colors are carried for the views that build their own styles from them.
 */
data class StatefulStyle @JvmOverloads constructor(
    @ColorInt val color: Int? = null,
    @ColorInt val pressedColor: Int? = null,
    @ColorInt val focusedColor: Int? = null,
    @ColorInt val disabledColor: Int? = null,
    @ColorInt val backgroundColor: Int? = null,
    @ColorInt val pressedBackgroundColor: Int? = null,
    @ColorInt val focusedBackgroundColor: Int? = null,
    @ColorInt val disabledBackgroundColor: Int? = null,
    @ColorInt val haloColor: Int? = null,
    @ColorInt val glassColor: Int? = null,
    @ColorInt val iconTint: Int? = null,
    @ColorInt val selectedBackgroundColor: Int? = null,
    @ColorInt val indicatorColor: Int? = null,
    @ColorInt val indicatorBackgroundColor: Int? = null
) {
    /**
     * Content colors by state; without a default color the content is transparent in every
     * state that has no color of its own.
     */
    val colorStateList: ColorStateList
        get() = ColorUtil.getColorStateList(color ?: Color.TRANSPARENT, pressedColor, focusedColor, disabledColor)

    /**
     * Background colors by state, or null when no background color is given for any state.
     */
    val backgroundColorStateList: ColorStateList?
        get() {
            // Null only when all four background states are unset, so a caller can tell "no
            // background" from a transparent one.
            if (backgroundColor == null && pressedBackgroundColor == null &&
                focusedBackgroundColor == null && disabledBackgroundColor == null) {
                return null
            }
            // Setting only pressedBackgroundColor still gives a list: its default state is
            // transparent, so the background shows only while pressed.
            return ColorUtil.getColorStateList(
                backgroundColor ?: Color.TRANSPARENT,
                pressedBackgroundColor,
                focusedBackgroundColor,
                disabledBackgroundColor
            )
        }
}
