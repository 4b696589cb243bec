package com.amazon.video.sdk.stream

/**
 * Stream events ([com.amazon.video.sdk.player.Player]).
 */
sealed class StreamEvent {
    /** Active stream has changed. */
    data class ActiveStreamChange(val type: StreamType, val activeStream: Stream<Variant>) :
        StreamEvent()

    /** Active variant has changed. */
    data class ActiveVariantChange(val type: StreamType, val variant: Variant) : StreamEvent()
}
