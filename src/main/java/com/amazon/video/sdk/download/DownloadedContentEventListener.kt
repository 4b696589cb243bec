package com.amazon.video.sdk.download

/**
 * Receives the events of one kind of downloaded content (see [DownloadedContentEvent]).
 */
fun interface DownloadedContentEventListener<T> {
    /**
     * A fun interface, so callers can pass a lambda as the listener.
     */
    fun on(event: T)
}
