/*
 * Abstract Queue subtype for multi-threaded queues; it adds no members.
 */
package com.amazon.music.skyfire.platform.core

abstract class MultiThreadedQueue : Queue()
