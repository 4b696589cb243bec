package com.amazon.music.views.library.styles.keys

/**
 * This Enum represents size classes for an image, from the smallest to the largest. A style sheet
 * maps each one to a pixel range and a corner size.
 */
enum class ImageSizeKey(val key: String) {
    /**
     * Constants run from smallest to largest; add new sizes in that order.
     */
    TINY("Tiny"),
    SMALL("Small"),
    MEDIUM("Medium"),
    LARGE("Large")
}
