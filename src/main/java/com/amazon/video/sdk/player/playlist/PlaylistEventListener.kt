package com.amazon.video.sdk.player.playlist

/**
 * Receives [PlaylistEvent]s of one type.
 */
fun interface PlaylistEventListener<T : PlaylistEvent> {
    /**
     * A fun interface, so a lambda can be passed for a single event type.
     */
    fun on(event: T)
}
