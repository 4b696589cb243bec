package com.amazon.ui.foundations.styles

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Style of a popularity widget: how many bars it has, the style of one bar, the gap between bars,
 * and the colors of the inactive and active (filled) bars.
 */
class PopularityWidgetStyle(
    private val totalBarCount: Int,
    private val popularityBarStyle: PopularityBarStyle,
    private val barGutter: Float?,
    @ColorInt private val inactiveColor: Int?,
    @ColorInt private val activeColor: Int
) {
    /**
     * Stored as given; no range is checked here.
     */
    fun getTotalBarCount(): Int = totalBarCount

    fun getPopularityBarStyle(): PopularityBarStyle = popularityBarStyle

    /**
     * A null gutter is passed on as is, with no default here, unlike the inactive color.
     */
    fun getBarGutter(): Float? = barGutter

    fun getActiveColor(): Int = activeColor

    /**
     * Without an inactive color, the unfilled bars are not visible.
     */
    fun getInactiveColor(): Int = inactiveColor ?: Color.TRANSPARENT
}
