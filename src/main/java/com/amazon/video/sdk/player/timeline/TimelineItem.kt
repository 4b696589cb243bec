package com.amazon.video.sdk.player.timeline

/**
 * Represents item in the [Timeline]
 * @see Timeline
 * @see ContentInfo
 */
interface TimelineItem {
    /**
     * Start time of the timeline item.
     */
    val startTime: Long?
    /**
     * End time of the timeline item.
     */
    val endTime: Long?
    /**
     * [ContentInfo] for the timeline item
     */
    val contentInfo: ContentInfo
}
