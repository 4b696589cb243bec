package com.amazon.video.sdk.player.timeline

/**
 * Playable range object for [TimeData]
 */
interface PlayableRange {
    /**
     * Start time of the playable range
     */
    val start: Long?
    /**
     * End time of the playable range
     */
    val end: Long?
}
