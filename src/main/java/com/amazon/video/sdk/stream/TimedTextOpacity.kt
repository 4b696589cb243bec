package com.amazon.video.sdk.stream

/** Opacity of timed text. */
enum class TimedTextOpacity {
    /**
     * Only two levels; TimedTextOpacityMapping gives SEMITRANSPARENT half alpha.
     */
    SEMITRANSPARENT, NORMAL
}
