package com.amazon.video.sdk.stream

/** Colours timed text can be drawn in. */
enum class TimedTextColor {
    /**
     * Each colour has a same-named entry in TimedTextColorMapping.
     */
    BLACK, WHITE, RED, GREEN, YELLOW, MAGENTA, CYAN, BLUE
}
