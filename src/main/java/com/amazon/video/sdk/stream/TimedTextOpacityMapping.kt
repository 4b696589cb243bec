package com.amazon.video.sdk.stream

/** The alpha (0 transparent to 1 opaque) for each timed text opacity choice. */
enum class TimedTextOpacityMapping(val opacity: Float) {
    /**
     * Half alpha; NORMAL is fully opaque, so nothing behind shows through.
     */
    SEMITRANSPARENT(0.5f),
    NORMAL(1.0f)
}
