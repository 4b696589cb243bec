/*
 * Builds a new single-threaded queue with id TEMPLATE on each call; every skill method created
 * here uses it.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Queue;

import ValdeRen.v1_0.ImmutableSingleThreadedQueue;

class Queues {
    public static Queue template() {
        return ImmutableSingleThreadedQueue.builder()
                .id("TEMPLATE")
                .build();
    }
}
