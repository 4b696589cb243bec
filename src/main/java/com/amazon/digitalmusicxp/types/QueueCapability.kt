/*
 * Holds an ActionStrategy for each queue-level action; only djMode may be omitted, and it then
 * defaults to null.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * Defines the queue capabilities.
 */
public data class QueueCapability(
    val hideUpcomingEntities: ActionStrategy,

    val blockQueueMutations: ActionStrategy,

    val shuffle: ActionStrategy,

    val loopAll: ActionStrategy,

    val djMode: ActionStrategy? = null
) {
    init {
        this.freeze()
    }
}
