/*
 * Associates an id with a QueueEntityCapability and its two timestamps, handing each new instance
 * to freeze.
 */
package com.amazon.digitalmusicxp.models

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.types.QueueEntityCapability

data class QueueEntityCapabilitySet(
    val id: String,
    val capabilities: QueueEntityCapability,
    val createdAt: Long,
    val updatedAt: Long
) {
    init {
        freeze(this)
    }
}
