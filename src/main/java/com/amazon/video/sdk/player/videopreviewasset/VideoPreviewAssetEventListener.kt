package com.amazon.video.sdk.player.videopreviewasset

/**
 * Receives [VideoPreviewAssetEvent]s of one type.
 */
fun interface VideoPreviewAssetEventListener<T : VideoPreviewAssetEvent> {
    /**
     * A fun interface, so a lambda can be registered for one event type.
     */
    fun on(event: T)
}
