package com.amazon.music.views.library.styles.keys

/**
 * This Enum represents size types for an icon, from the smallest to the largest
 */
enum class IconSizeKey(val key: String) {
    /**
     * Constants run from smallest to largest; add new sizes in that order.
     */
    MICRO("Micro"),
    TINY("Tiny"),
    SMALL("Small"),
    MEDIUM("Medium"),
    LARGE("Large"),
    EXTRA_LARGE("Extra_Large")
}
