package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * QueueIdHistoricalPlaybackSeed identifies a previously played queue by its id.
 */
public data class QueueIdHistoricalPlaybackSeed(
    val queueId: String
) {
    /**
     * Called on each construction, including instances made by copy().
     */
    init {
        this.freeze()
    }
}
