package com.amazon.video.sdk.stream

/**
 * Receives the [StreamEvent]s of one type that it was subscribed to.
 */
fun interface EventListener<T : StreamEvent> {
    /**
     * A fun interface, so a lambda can serve as the listener.
     */
    fun on(event: T)
}
