package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/** Seeds a queue with the given tracks, in order. */
data class TrackListSeed(
    val tracks: List<TrackReference>
) {
    /**
     * An empty tracks list is accepted; each seed, copies included, goes through freeze.
     */
    init {
        freeze(this)
    }
}
