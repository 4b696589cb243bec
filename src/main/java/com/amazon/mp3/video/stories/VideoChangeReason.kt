/*
 * Enumerates the causes given for a video change, such as navigation, play or pause, finishing,
 * closing or backgrounding.
 */
package com.amazon.mp3.video.stories

enum class VideoChangeReason {
    NONE,
    ENTER_BACKGROUND,
    PLAYBACK_INITIATED,
    PLAY_PAUSE,
    NEXT,
    PREV,
    VIDEO_FINISHED,
    CLOSE_PLAYER,
    APP_IN_BACKGOUND
}
