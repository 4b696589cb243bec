package com.amazon.video.sdk.stream

/** Sizes of timed text. */
enum class TimedTextFontSize {
    /**
     * Names match the TimedTextFontSizeMapping entries one for one.
     */
    SMALL, MEDIUM, LARGE, EXTRALARGE
}
