package com.amazon.music.views.library.styles.keys

/**
 * This enum represents different corner radius sizes that are currently defined for Wooper
 * components.
 */
enum class CornerSizeKey(val key: String) {
    /**
     * Round is the last listed size; the others run from Tiny up to Large.
     */
    TINY("Tiny"),
    SMALL("Small"),
    MEDIUM("Medium"),
    LARGE("Large"),
    ROUND("Round");
}
