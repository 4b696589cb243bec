package com.amazon.music.views.library.styles.keys

/**
 * List values that are corresponding to screen size breakpoints
 */
enum class ScreenSizeKey(val key: String) {
    /**
     * Entries run from the smallest breakpoint to the largest; keys past XL start with a digit, as
     * in 2XL.
     */
    XSMALL("XS"),
    SMALL("SM"),
    MEDIUM("MD"),
    LARGE("LG"),
    XLARGE("XL"),
    XLARGE2("2XL"),
    XLARGE3("3XL"),
    XLARGE4("4XL")
}
