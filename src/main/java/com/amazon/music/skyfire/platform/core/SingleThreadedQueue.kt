/*
 * Abstract Queue subtype for single-threaded queues; it adds no members.
 */
package com.amazon.music.skyfire.platform.core

abstract class SingleThreadedQueue : Queue()
