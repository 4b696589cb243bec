package com.amazon.video.sdk.player.timeline

/**
 * Time information object for [Player][com.amazon.video.sdk.player.Player]
 */
interface TimeData {
    /**
     * Time unit of the time data
     */
    val unit: TimeUnit
    /**
     * Current position of the playback
     */
    val currentPosition: Long
    /**
     * Currently playing timeline item index
     */
    val currentTimelineItemIndex: Long
    /**
     * Playable range information object
     * @see PlayableRange
     */
    val playableRange: PlayableRange
}
