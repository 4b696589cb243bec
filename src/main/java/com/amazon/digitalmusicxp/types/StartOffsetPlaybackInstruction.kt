package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/** Tells the player to start the entity [startOffsetInMs] milliseconds in. */
data class StartOffsetPlaybackInstruction(
    val startOffsetInMs: Int?
) {
    /**
     * The offset may be null; each instance, copies included, goes through freeze.
     */
    init {
        freeze(this)
    }
}
