package com.amazon.video.sdk.stream

/** The text size for each font size choice, relative to the presets' default size of 1. */
enum class TimedTextFontSizeMapping(val size: Float) {
    /**
     * E.g. SMALL draws at three quarters of the default size, EXTRALARGE at twice it.
     */
    SMALL(0.75f),
    MEDIUM(1.0f),
    LARGE(1.5f),
    EXTRALARGE(2.0f)
}
