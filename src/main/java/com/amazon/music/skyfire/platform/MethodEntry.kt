/*
 * Pairs a method with its owner, id and target queue.
 */
package com.amazon.music.skyfire.platform

import com.amazon.music.skyfire.platform.core.Queue

class MethodEntry<T : Any>(val ownerId: String, val methodId: String, val method: T) {

    lateinit var queue: Queue
}
