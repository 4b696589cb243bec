package com.amazon.video.sdk.stream

import android.graphics.Color

/** The renderer's ARGB colour for each timed text colour choice. */
enum class TimedTextColorMapping(val color: Int) {
    /**
     * These are Android's fully opaque colour constants; for example, BLACK is 0xFF000000.
     */
    BLACK(Color.BLACK),
    WHITE(Color.WHITE),
    RED(Color.RED),
    GREEN(Color.GREEN),
    YELLOW(Color.YELLOW),
    MAGENTA(Color.MAGENTA),
    CYAN(Color.CYAN),
    BLUE(Color.BLUE)
}
