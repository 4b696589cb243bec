/*
 * Concrete single-threaded queue whose id() returns the string passed to its constructor.
 */
package com.amazon.music.skyfire.platform.core

class SingleThreadedQueueImpl(val id: String) : SingleThreadedQueue() {
    override fun id(): String = id
}
