package com.amazon.ui.foundations.styles

import android.content.res.ColorStateList

/**
 * Style class for a button.
 *
 * icon is the style of an icon drawn on a round background; iconColor and rippleState are the
 * color and width of the stroke drawn around the button (innerBorderColor and innerBorderSize
 * default to them). colorStateListDrawable, when given, tints the icon instead of the text colors.
 * colorStateList and iconMargin are carried for indicator views that build their own styles.
 */
data class ButtonStyle @JvmOverloads constructor(
    val statefulStyle: StatefulStyle = StatefulStyle(),
    val icon: StatefulStyle? = null,
    val iconColor: ColorStateList? = null,
    val rippleState: Int? = null,
    val innerBorderColor: ColorStateList? = iconColor,
    val innerBorderSize: Int? = rippleState,
    val colorStateListDrawable: ColorStateList? = null,
    val colorStateList: ColorStateList? = null,
    val iconMargin: Int? = null
) {
    val iconStatefulStyle: StatefulStyle?
        get() = icon
}
