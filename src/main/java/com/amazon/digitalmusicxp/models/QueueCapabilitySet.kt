/*
 * Ties a capability-set id to a QueueCapability value and timestamps, optionally scoped by service
 * tier and seed type; queueInteractionPattern is nullable but has no default, so callers must pass
 * it.
 */
package com.amazon.digitalmusicxp.models

import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.types.QueueCapability

data class QueueCapabilitySet(
    val id: String,
    val capabilities: QueueCapability,
    val createdAt: Long,
    val updatedAt: Long,
    val queueInteractionPattern: String?,
    val serviceTier: ServiceTierEnum? = null,
    val queueSeedType: QueueSeedTypeEnum? = null

) {
    init {
        freeze(this)
    }
}
