package com.amazon.music.skyfire.models

/**
 * Represents which state the repeat control is currently in.
 */
enum class RepeatControlState {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal-based persistence or
     * comparisons.
     */
    ALL,
    ONE,
    OFF
}
