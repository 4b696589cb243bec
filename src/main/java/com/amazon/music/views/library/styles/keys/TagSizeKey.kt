package com.amazon.music.views.library.styles.keys

/**
 * This represent various size for tags
 */
enum class TagSizeKey(val key: String) {
    /**
     * Each key string combines a size with an optional icon variant.
     */
    SMALL("Small"),
    MEDIUM("Medium"),
    SMALL_WITH_ICON("Small_With_Icon"),
    MEDIUM_WITH_ICON("Medium_With_Icon")
}
