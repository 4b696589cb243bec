package com.amazon.music.skyfire.ui.skyfire

import CoreInterface.v1_0.Queue

import ValdeRen.v1_0.ImmutableMultiThreadedQueue
import ValdeRen.v1_0.ImmutableSingleThreadedQueue

/**
 * Skyfire calling queues.
 */
object Queues {
    /**
     * The queue use for calling the API in order.
     */
    val singleTheaded: Queue = ImmutableSingleThreadedQueue.builder().id("ST_HTTP").build() as Queue
    /**
     * The queue used for calling the API in parallel.
     */
    val multiThreaded : Queue = ImmutableMultiThreadedQueue.builder().id("MT_HTTP").build() as Queue
}
