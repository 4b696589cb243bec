package com.amazon.ui.foundations.styles

import android.graphics.Typeface

/**
 * Style class for a button's size.
 * Make this class for short if we are not exposing things like paddings
 * and corner radius to the users.
 *
 * The parameters are all in pixels so the user need to do the conversion
 * if the input is in DPI.
 */
data class ButtonSize(
    val height: Int? = null,
    val width: Int? = null,
    val paddingHorizontal: Int,
    val paddingVertical: Int? = null,
    val minWidth: Int? = null,
    val cornerRadius: Int? = height?.div(2),
    val textSize: Int? = null,
    val textTypeface: Typeface? = null,
    val textAllCaps: Boolean? = false,
    val iconSize: Int? = null,
    val iconPaddingLeft: Int? = null,
    val iconPaddingRight: Int? = null,
    val isFullWidth: Boolean = false
) {

    /**
     * Size for a button which has an icon only.
     * The parameters are all in pixels so the user need to do the conversion
     * if the input is in DPI.
     */
    constructor(height: Float, width: Float? = height, iconSize: Float) :
        this(
            height.toInt(),
            width?.toInt(),
            0,
            cornerRadius = height.toInt() / 2,
            iconSize = iconSize.toInt()
        )

    /**
     * Size for a button which has text and optionally an icon.
     * The parameters are all in pixels so the user need to do the conversion
     * if the input is in DPI.
     */
    constructor(
        height: Float,
        width: Float? = null,
        smallPadding: Float,
        textSize: Float,
        typeface: Typeface,
        allCaps: Boolean? = false,
        iconSize: Float? = null,
        textPadding: Float? = null,
        iconPadding: Float? = null
    ) :
        this(
            height.toInt(),
            width?.toInt(),
            smallPadding.toInt(),
            cornerRadius = null,
            textSize = textSize.toInt(),
            textTypeface = typeface,
            textAllCaps = allCaps,
            iconSize = iconSize?.toInt(),
            iconPaddingLeft = textPadding?.toInt(),
            iconPaddingRight = iconPadding?.toInt()
        )

    /**
     * Size for a tag, which wraps its content: largePadding is its horizontal padding,
     * smallPadding its vertical padding, tinyPadding the padding before an icon and iconPadding
     * the gap between icon and text. The parameters are all in pixels.
     */
    constructor(
        iconPadding: Int,
        smallPadding: Int,
        largePadding: Int,
        tinyPadding: Int,
        textSize: Int?,
        typeface: Typeface?,
        allCaps: Boolean?,
        iconSize: Int? = null
    ) :
        this(
            paddingHorizontal = largePadding,
            paddingVertical = smallPadding,
            textSize = textSize,
            textTypeface = typeface,
            textAllCaps = allCaps,
            iconSize = iconSize,
            iconPaddingLeft = tinyPadding,
            iconPaddingRight = iconPadding
        )
}
