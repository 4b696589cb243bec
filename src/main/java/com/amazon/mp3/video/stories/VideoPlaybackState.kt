/*
 * Enumerates the playback states a video can report, including buffering transitions and errors.
 */
package com.amazon.mp3.video.stories

enum class VideoPlaybackState {
    FINISHED,
    PAUSED,
    PLAYING,
    BUFFERING,
    STOPPED_BUFFERING,
    ERRORS
}
