package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * MetricsContextTuple stores a key/value pair of context information used to populate metrics.
 */
public data class MetricsContextTuple(
    val key: String,

    val value: String
) {
    /**
     * Runs for every construction, including instances made by copy(), so no instance skips
     * freeze.
     */
    init {
        this.freeze()
    }
}
