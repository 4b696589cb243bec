/*
 * Routes incoming methods to MethodQueue instances, one per queue id and each created lazily,
 * after checking that the owner is registered or the method is global. Owners and method callbacks
 * are registered first through registerOwner and registerMethods. The same two registries are
 * handed to every queue, which checks them again when each method runs.
 */
package com.amazon.music.skyfire.platform

import co.touchlab.stately.collections.IsoMutableMap
import co.touchlab.stately.freeze

/**
 * Main method handler in which methods should be registered in.
 *
 */
class MethodEngine<T : Any> {

    /**
     * The registries are shared with every queue, so later deregistration also affects methods
     * still waiting in a queue.
     */
    internal val ownerRegistry = OwnerRegistry()
    internal val methodQueueLookup = IsoMutableMap<String, MethodQueue<T>>()
    internal val methodsRegistry = MethodsRegistry<T>()

    fun deregisterMethods(methods: Set<String>, globalMethods: Set<String>) {
        methodsRegistry.removeMethods(methods)
        methodsRegistry.removeGlobalMethods(globalMethods)
    }

    fun deregisterOwner(ownerId: String) {
        ownerRegistry.deregisterOwner(ownerId)
    }

    /**
     * The ownerId argument, not methodEntry.ownerId, is checked and passed on. methodEntry.queue
     * must be set first, because reading an unset lateinit throws.
     */
    fun handleMethod(ownerId: String, methodEntry: MethodEntry<T>) {
        val methodId = methodEntry.methodId
        val canProcess = { ownerRegistry.canProcessMethod(ownerId, methodId) }
        if (canProcess() || methodsRegistry.isGlobalMethod(methodEntry.methodId)) {
            val queue = methodEntry.queue
            val queueId = queue.id()
            if (!methodQueueLookup.containsKey(queueId)) {
                // A core MultiThreadedQueue selects the parallel queue; any other queue type gets
                // a sequential one.
                methodQueueLookup[queueId] = if (queue is com.amazon.music.skyfire.platform.core.MultiThreadedQueue) {
                    MultiThreadedQueue<T>(ownerRegistry, methodsRegistry)
                } else {
                    SingleThreadedQueue<T>(ownerRegistry, methodsRegistry)
                }
            }
            methodQueueLookup[queueId]?.addMethod(ownerId, methodId, methodEntry.method)
        }
    }

    fun handleMethods(ownerId: String, methodEntries: List<MethodEntry<T>>) {
        methodEntries.forEach { handleMethod(ownerId, it) }
    }

    fun isOwnerAvailable(ownerId: String): Boolean {
        return ownerRegistry.isOwnerAvailable(ownerId)
    }

    fun registerMethods(methods: Set<String>, globalMethods: Set<String>, methodCallback: MethodCallback<T>) {
        methodsRegistry.addMethods(methods, methodCallback)
        methodsRegistry.addGlobalMethods(globalMethods, methodCallback)
    }

    fun registerOwner(ownerId: String) {
        ownerRegistry.registerOwner(ownerId)
    }

    init {
        freeze()
    }
}
