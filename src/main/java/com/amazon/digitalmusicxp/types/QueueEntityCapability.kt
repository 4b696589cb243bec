/*
 * Holds an optional ActionStrategy for each per-entity action; all seven default to null, so
 * callers set only the ones they need.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * Defines the queue entity capabilities.
 */
public data class QueueEntityCapability(
    val next: ActionStrategy? = null,

    val previous: ActionStrategy? = null,

    val scrubForward: ActionStrategy? = null,

    val scrubBackward: ActionStrategy? = null,

    val rate: ActionStrategy? = null,

    val displayable: ActionStrategy? = null,

    val loopOne: ActionStrategy? = null
) {
    init {
        this.freeze()
    }
}
