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
    val iconPaddingRight: Int? = null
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
        paddingHorizontal: Float,
        textSize: Float,
        textTypeface: Typeface,
        textAllCaps: Boolean? = false,
        iconSize: Float? = null,
        iconPaddingLeft: Float? = null,
        iconPaddingRight: Float? = null
    ) :
        this(
            height.toInt(),
            width?.toInt(),
            paddingHorizontal.toInt(),
            cornerRadius = null,
            textSize = textSize.toInt(),
            textTypeface = textTypeface,
            textAllCaps = textAllCaps,
            iconSize = iconSize?.toInt(),
            iconPaddingLeft = iconPaddingLeft?.toInt(),
            iconPaddingRight = iconPaddingRight?.toInt()
        )
}
