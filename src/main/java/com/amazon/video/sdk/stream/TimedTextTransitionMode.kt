package com.amazon.video.sdk.stream

/** How one timed text cue replaces the previous one. */
enum class TimedTextTransitionMode {
    /** The new cue replaces the old one at once. */
    NONE,
    /** The new cue fades in. */
    FADE
}
