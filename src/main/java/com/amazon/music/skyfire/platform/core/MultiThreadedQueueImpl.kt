/*
 * Concrete multi-threaded queue whose id() returns the string given to its constructor.
 */
package com.amazon.music.skyfire.platform.core

class MultiThreadedQueueImpl(val id: String) : MultiThreadedQueue() {
    override fun id(): String = id
}
