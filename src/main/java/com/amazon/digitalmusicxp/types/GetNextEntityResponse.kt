package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * Both entries default to null, so an empty response carries neither a natural nor a
 * user-specified next entity.
 */
data class GetNextEntityResponse(
    /**
     * The next entity in the playback's natural ordering paradigm.
     */
    val naturalNext: EntityResponseTuple? = null,

    /**
     * The next entity in the playback's user-specified order.
     */
    val userNext: EntityResponseTuple? = null
) {
    /**
     * Freezes every instance once construction completes.
     */
    init {
        freeze(this)
    }
}
