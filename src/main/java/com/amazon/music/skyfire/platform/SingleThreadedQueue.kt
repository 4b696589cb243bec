package com.amazon.music.skyfire.platform

import co.touchlab.stately.collections.IsoArrayDeque
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A queue that executes the method calls in a sequential manner with a lock on the method queue.
 *
 * This can be used for short running methods, where their order of execution is crucial for
 * processing our logic & we cannot have their execution time overlap with each other.
 *
 */
class SingleThreadedQueue<T : Any>(
    internal val ownerRegistry: OwnerRegistry,
    internal val methodsRegistry: MethodsRegistry<T>
) : MethodQueue<T>(),  OnMethodExecutedListener<T> {
    private val tag = SingleThreadedQueue::class.simpleName!!
    private val queueLock = ReentrantLock()

    internal val methodQueue = IsoArrayDeque<MethodEntry<T>>()

    private fun executeMethod(entry: MethodEntry<T>) {
        val ownerId = entry.ownerId
        val methodId = entry.methodId
        // Every branch must end in onMethodExecuted or a callback that calls it, otherwise the
        // queue stalls forever.
        if (ownerRegistry.canProcessMethod(ownerId, methodId) || methodsRegistry.isGlobalMethod(methodId)) {
            val methodCallback = methodsRegistry.lookupCallback(methodId)
            if (methodCallback == null) {
                Log.warning(tag, "methodCallback is null for methodId: $methodId - forgot to call registerMethod?")
                onMethodExecuted(entry.method) // take it off the queue
            } else {
                methodCallback.executeMethod(entry.method, ownerId, this)
            }
        } else {
            // Owner deregistered and method not global: skip it so later entries can run.
            onMethodExecuted(entry.method) // take it off the queue
        }
    }

    override fun addMethod(ownerId: String, methodId: String, method: T) {
        val methodEntry = MethodEntry(ownerId, methodId, method)

        // we use a lock for fetching and putting items into/from collection
        val first = queueLock.withLock {
            methodQueue.add(methodEntry)
            // Only the entry that makes the queue non-empty starts execution; others wait for
            // onMethodExecuted to chain them. Example: adding A then B runs A, and B only after A
            // completes.
            if (methodQueue.size == 1) {
                methodQueue.firstOrNull()
            } else {
                null
            }
        }
        // A callback that completes synchronously re-enters onMethodExecuted; the lock being
        // released here avoids holding it during that chain.
        first?.let { executeMethod(it) } // outside of lock, in order not to block any threads
    }

    override fun onMethodExecuted(method: T) {
        val firstOrNull = queueLock.withLock {
            // Assumes the finished method is the head; any method argument removes the head
            // regardless.
            methodQueue.removeFirstOrNull()
            methodQueue.firstOrNull()
        } // we do a quick lookup in the lock, not risking anything else
        // Starts the next entry, so a long queue is drained by recursive calls when callbacks
        // complete synchronously.
        firstOrNull?.let { executeMethod(it) }
    }
}
