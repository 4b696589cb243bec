package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * Where a new queue starts: the entity named by [queueEntityIdType] ("ASIN", "OBJECT_ID", ...)
 * and [queueEntityId], at [offsetInMs] into it.
 */
data class StartAt(
    val queueEntityIdType: String?,
    val queueEntityId: String?,
    val offsetInMs: Int
) {
    /**
     * Both id fields may be null; every instance, copies included, goes through freeze.
     */
    init {
        freeze(this)
    }
}
