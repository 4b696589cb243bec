package com.amazon.music.views.library.styles.keys

/**
 * This Enum represents size types for a button
 */
enum class ButtonSizeKey(val key: String) {

    /**
     * Each key string is a size name; the size and the text or icon variant are packed into one
     * string.
     */
    SMALL("Small"),
    SMALL_NOT_ALL_CAPS("Small_Not_All_Caps"),
    MEDIUM("Medium"),
    MEDIUM_WITH_ICON("Medium_With_Icon"),
    LARGE("Large"),
    LARGE_WITH_ICON("Large_With_Icon"),
    LARGE_WITH_LARGE_TEXT("Large_With_Large_Text")
}
