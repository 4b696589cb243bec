package com.amazon.music.views.library.models.enums

/**
 * Defines the size and appearance of link navigator
 */
enum class LinkNavigatorType {
    /**
     * Medium and large are the only sizes a link navigator takes.
     */
    MEDIUM,
    LARGE
}
