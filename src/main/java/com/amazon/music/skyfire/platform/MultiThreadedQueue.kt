/*
 * Hands each added method to its callback at once, without waiting for earlier methods to finish,
 * and keeps tracking it until the callback reports completion. Each entry is held in both a deque
 * and a map keyed by the method itself, so onMethodExecuted can find the entry from the method
 * alone.
 */
package com.amazon.music.skyfire.platform

import co.touchlab.stately.collections.IsoArrayDeque
import co.touchlab.stately.collections.IsoMutableMap

/**
 * A queue that executes methods in a parallel manner. There is no lock on the method queue.
 *
 */
class MultiThreadedQueue<T : Any>(
    internal val ownerRegistry: OwnerRegistry,
    internal val methodsRegistry: MethodsRegistry<T>
) : MethodQueue<T>(), OnMethodExecutedListener<T> {
    private val tag = MultiThreadedQueue::class.simpleName!!

    internal val methodQueue = IsoArrayDeque<MethodEntry<T>>()
    /**
     * Keyed by the method value, so equal methods share one slot and a later add replaces the
     * earlier entry.
     */
    internal val lookup = IsoMutableMap<T, MethodEntry<T>>()

    private fun executeMethod(entry: MethodEntry<T>) {
        val ownerId = entry.ownerId
        val methodId = entry.methodId
        if (ownerRegistry.canProcessMethod(ownerId, methodId) || methodsRegistry.isGlobalMethod(methodId)) {
            val methodCallback = methodsRegistry.lookupCallback(methodId)
            if (methodCallback == null) {
                Log.warning(tag, "methodCallback is null for methodId: $methodId - forgot to call registerMethod?")
                methodQueue.remove(entry)
            } else {
                // Passing this as the listener means the callback's completion call reaches
                // onMethodExecuted here.
                methodCallback.executeMethod(entry.method, ownerId, this)
            }
        }
    }

    override fun addMethod(ownerId: String, methodId: String, method: T) {
        val methodEntry = MethodEntry(ownerId, methodId, method)
        lookup[methodEntry.method] = methodEntry
        methodQueue.add(methodEntry)
        executeMethod(methodEntry) // without lock, directly execute!
    }

    override fun onMethodExecuted(method: T) {
        // The lookup entry is removed together with its queued entry.
        lookup.remove(method)?.let { methodQueue.remove(it) }
    }
}
