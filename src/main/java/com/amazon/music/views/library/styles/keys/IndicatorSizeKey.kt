package com.amazon.music.views.library.styles.keys

/**
 * This Enum represents size types for an indicator, from the smallest to the largest
 */
enum class IndicatorSizeKey(val key: String) {
    /**
     * Constants run from smallest to largest; add new sizes in that order.
     */
    TINY("Tiny"),
    SMALL("Small"),
    MEDIUM("Medium"),
    LARGE("Large")
}
