package com.amazon.video.sdk.player.timeline

/**
 * Represents the timeline of content currently playing, or loaded into the [Player]. Timeline
 * contains a list of [TimelineItem]
 * @see TimelineItem
 */
interface Timeline {
    /**
     * Timeline items representing currently playing or loaded content into [Player]
     * @see TimelineItem
     */
    val items: List<TimelineItem>
}
