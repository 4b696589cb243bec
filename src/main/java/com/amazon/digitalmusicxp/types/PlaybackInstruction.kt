package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * PlaybackInstruction contains an optional StartOffsetPlaybackInstruction telling the player
 * where to start.
 */
public data class PlaybackInstruction(
    val startOffsetInstruction: StartOffsetPlaybackInstruction? = null
) {
    /**
     * Freeze is called even when startOffsetInstruction keeps its null default, so that instance
     * is frozen too.
     */
    init {
        this.freeze()
    }
}
