package com.amazon.video.sdk.download

/**
 * Receives the events of one kind of a download operation (see [DownloadOperationEvent]).
 */
fun interface DownloadOperationEventListener<T> {
    /**
     * A fun interface, so a Kotlin lambda can be registered directly.
     */
    fun on(event: T)
}
