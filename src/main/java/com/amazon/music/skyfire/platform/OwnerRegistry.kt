package com.amazon.music.skyfire.platform

import co.touchlab.stately.collections.IsoMutableSet

class OwnerRegistry {

    private val ownerRegistry = IsoMutableSet<String>()

    /**
     * Returns if a method should be processed, depending on the owner.
     */
    fun canProcessMethod(ownerId: String, methodId: String): Boolean {
        // only checks whether this owner is registered; the methodId is not taken into account
        return ownerRegistry.contains(ownerId)
    }

    /**
     * Deregisters a specific owner.
     */
    fun deregisterOwner(ownerId: String) {
        ownerRegistry.remove(ownerId)
    }

    fun isOwnerAvailable(ownerId: String): Boolean {
        return ownerRegistry.contains(ownerId)
    }

    /**
     * Registers a specific owner.
     */
    fun registerOwner(ownerId: String) {
        ownerRegistry.add(ownerId)
    }
}
