package com.amazon.video.sdk.player

import com.amazon.video.sdk.player.error.PlaybackError
import com.amazon.video.sdk.player.timeline.TimeData
import com.amazon.video.sdk.player.timeline.Timeline

/**
 * Events that can be sent by the player.
 */
sealed class PlayerEvent {
    /**
     * Content state event.
     */
    data class ContentStateChange(val contentState: ContentState) : PlayerEvent()

    /**
     * Playback state event.
     */
    data class PlaybackStateChange(val playbackState: PlaybackState) : PlayerEvent()

    /**
     * Time data change event.
     * @see [TimeData]
     */
    data class TimeDataChange(val timeData: TimeData) : PlayerEvent()

    /**
     * Timeline change event.
     */
    data class TimelineChange(val timeline: Timeline) : PlayerEvent()

    /**
     * Error tied to the current content, matching Player.contentError.
     */
    data class ContentError(val playbackError: PlaybackError) : PlayerEvent()

    /**
     * Error raised by the player itself rather than by the content.
     */
    data class PlayerError(val playbackError: PlaybackError) : PlayerEvent()

    /**
     * Sent once the timeline has finished; it carries no data, so a single instance is shared.
     */
    object TimelineEnded : PlayerEvent()
}
