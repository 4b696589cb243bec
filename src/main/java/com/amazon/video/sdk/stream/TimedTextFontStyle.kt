package com.amazon.video.sdk.stream

/** Font families of timed text. */
enum class TimedTextFontStyle {
    /**
     * Names match the TimedTextFontStyleMapping entries, which give each its preset font.
     */
    DEFAULT, MONOSPACE_SERIF, PROPORTIONAL_SERIF, MONOSPACE_SANS_SERIF, PROPORTIONAL_SANS_SERIF,
    CASUAL, CURSIVE, SMALL_CAPITALS
}
