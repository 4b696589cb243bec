package com.amazon.music.skyfire.models

/**
 * Represents which state the shuffle control is currently in.
 */
enum class ShuffleControlState {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal-based persistence or
     * comparisons.
     */
    ON,
    OFF
}
