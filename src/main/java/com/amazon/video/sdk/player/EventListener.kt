package com.amazon.video.sdk.player

/**
 * Player events listener consumed by the client when subscribed to a [PlayerEvent]
 */
fun interface EventListener<T: PlayerEvent> {
    /**
     * Called with each event of the subscribed type.
     */
    fun on(event: T)
}
