package com.amazon.ui.foundations.utils

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt

object ColorUtil {
    /**
     * ColorStateList picks the first matching row, so focused-but-not-pressed wins over pressed.
     * The empty default row must stay last.
     */
    private val states = arrayOf(
        intArrayOf(android.R.attr.state_focused, -android.R.attr.state_pressed), // focused
        intArrayOf(android.R.attr.state_pressed), // pressed
        intArrayOf(android.R.attr.state_enabled), // enabled
        intArrayOf(-android.R.attr.state_enabled), // disabled
        intArrayOf(), //default state
    )

    /**
     * accent stands for the base color when no color is given (transparent when neither is), and
     * unselectedPressedColor for the pressed color when no pressedColor is given.
     */
    fun getColorStateList(
        @ColorInt color: Int? = null,
        @ColorInt pressedColor: Int? = null,
        @ColorInt focusedColor: Int? = null,
        @ColorInt disabledColor: Int? = null,
        @ColorInt accent: Int? = null,
        @ColorInt unselectedPressedColor: Int? = null
    ): ColorStateList {
        return stateList(color ?: accent ?: Color.TRANSPARENT, pressedColor ?: unselectedPressedColor, focusedColor, disabledColor)
    }

    private fun stateList(
        @ColorInt color: Int,
        @ColorInt pressedColor: Int?,
        @ColorInt focusedColor: Int?,
        @ColorInt disabledColor: Int?
    ): ColorStateList {
        // The order must match the rows of states one for one. Any color left null falls back to
        // the base color.
        val colors = intArrayOf(
            focusedColor ?: color,
            pressedColor ?: color,
            color,
            disabledColor ?: color,
            color,
        )
        return ColorStateList(states, colors)
    }
}
