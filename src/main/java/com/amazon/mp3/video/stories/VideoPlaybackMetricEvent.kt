/*
 * Pairs each video playback metric event with its metricValue string; for example,
 * VIDEO_STREAMING_INITIATED carries playbackInitiated.
 */
package com.amazon.mp3.video.stories

enum class VideoPlaybackMetricEvent(val metricValue: String) {
    VIDEO_STREAMING_INITIATED("playbackInitiated"),
    VIDEO_STREAMING_RESUMED("playbackResumed"),
    VIDEO_PLAYBACK_STATE("playbackState"),
    VIDEO_STREAMING_TERMINATED("playbackTerminated"),
    VIDEO_STREAMED("playbackCompleted")
}
