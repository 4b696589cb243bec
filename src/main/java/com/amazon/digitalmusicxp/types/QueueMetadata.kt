/*
 * Holds one queue's descriptive metadata as read-only properties set in the constructor, and
 * compares instances by value. equals and hashCode both walk the same ten properties in the same
 * order, including the private createdAt and identityContext. Two instances that differ only in
 * those private values therefore still compare unequal.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.freeze

class QueueMetadata(
        val customerId: String,
        val queueId: String,
        private val createdAt: Long,
        val serviceTier: ServiceTierEnum,
        val title: String,
        val images: List<ImageSizeUrlTuple>?,
        val queueSeeds: List<QueueSeed>?,
        val capabilities: QueueCapability,
        val thingShadowName: String?,
        private val identityContext: IdentityContext?

) {
    /**
     * Runs freeze on every instance once all constructor properties are assigned.
     */
    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueueMetadata) return false

        if (customerId != other.customerId) return false
        if (queueId != other.queueId) return false
        if (createdAt != other.createdAt) return false
        if (serviceTier != other.serviceTier) return false
        if (title != other.title) return false
        // Lists compare element by element, in order; a null list and an empty list are unequal
        // and also hash differently, 0 versus 1.
        if (images != other.images) return false
        if (queueSeeds != other.queueSeeds) return false
        if (capabilities != other.capabilities) return false
        if (thingShadowName != other.thingShadowName) return false
        if (identityContext != other.identityContext) return false

        return true
    }

    override fun hashCode(): Int {
        var result = customerId?.hashCode() ?: 0
        result = 31 * result + (queueId?.hashCode() ?: 0)
        // createdAt is a Long, so its hash folds its high and low 32 bits together, and the
        // multiply by 31 at each step makes field order matter.
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (serviceTier?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (queueSeeds?.hashCode() ?: 0)
        result = 31 * result + (capabilities?.hashCode() ?: 0)
        result = 31 * result + (thingShadowName?.hashCode() ?: 0)
        result = 31 * result + (identityContext?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "QueueMetadata(customerId=$customerId, queueId=$queueId, createdAt=$createdAt, serviceTier=$serviceTier, title=$title, images=$images, queueSeeds=$queueSeeds, capabilities=$capabilities, thingShadowName=$thingShadowName, identityContext=$identityContext)"
    }


}
