package com.amazon.mp3.cloudqueue

/**
 * Interface defining handler used in onSuccess blocks of CloudQueueClient observables.
 */
interface NoOpCloudQueueClientHandler {
    /**
     * Perform a play operation.
     */
    fun handlePlayback()
}
