/*
 * Lists the cases for playback on entering car mode, split by queue state, content kind and
 * whether playback is playing or paused.
 */
package com.amazon.mp3.auto.carmode

enum class CarModeIngressAutoPlayTypes {
    EMPTY_PLAY_QUEUE_PLAY_FIRST_PRESET,
    EMPTY_PLAY_QUEUE_AUTOPLAY_DISABLED,
    ACTIVE_PLAY_QUEUE_MUSIC_PAUSED_AUTOPLAY,
    ACTIVE_PLAY_QUEUE_PODCAST_PAUSED_AUTOPLAY,
    ACTIVE_PLAY_QUEUE_MUSIC_PLAYING_CONTINUE_PLAYBACK,
    ACTIVE_PLAY_QUEUE_PODCAST_PLAYING_CONTINUE_PLAYBACK,
}
