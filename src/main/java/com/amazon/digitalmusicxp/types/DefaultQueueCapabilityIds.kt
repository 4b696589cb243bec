/*
 * Groups four required capability id strings, one each for the unlimited, prime, library and
 * nightwing queues. Instances are compared, hashed and printed by value, and init calls freeze()
 * after all four ids are set.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class DefaultQueueCapabilityIds(
    val unlimitedQueueCapabilityId: String,
    val primeQueueCapabilityId: String,
    val libraryQueueCapabilityId: String,
    val nightwingQueueCapabilityId: String
) {
    init {
        this.freeze()
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DefaultQueueCapabilityIds) {
            return false
        }

        // Comparison is by position, so an object whose prime and library ids are swapped is not
        // equal to the original.
        return this.unlimitedQueueCapabilityId == other.unlimitedQueueCapabilityId && this.primeQueueCapabilityId == other.primeQueueCapabilityId && this.libraryQueueCapabilityId == other.libraryQueueCapabilityId && this.nightwingQueueCapabilityId == other.nightwingQueueCapabilityId
    }

    @Override
    override fun hashCode(): Int {
        // Each id is folded in order, giving 31^3*h(unlimited) + 31^2*h(prime) + 31*h(library) +
        // h(nightwing), with Int overflow wrapping around. Swapping two ids therefore usually
        // changes the hash even though the same four values are present.
        var result = 0
        result = 31 * result + this.unlimitedQueueCapabilityId.hashCode()
        result = 31 * result + this.primeQueueCapabilityId.hashCode()
        result = 31 * result + this.libraryQueueCapabilityId.hashCode()
        result = 31 * result + this.nightwingQueueCapabilityId.hashCode()
        return result
    }

    @Override
    override fun toString(): String {
        return "DefaultQueueCapabilityIds(unlimitedQueueCapabilityId=$unlimitedQueueCapabilityId, primeQueueCapabilityId=$primeQueueCapabilityId, libraryQueueCapabilityId=$libraryQueueCapabilityId, nightwingQueueCapabilityId=$nightwingQueueCapabilityId)"
    }
}
