/*
 * Base for queues that accept a method for an owner.
 */
package com.amazon.music.skyfire.platform

abstract class MethodQueue<T> {

    abstract fun addMethod(ownerId: String, methodId: String, method: T)
}
