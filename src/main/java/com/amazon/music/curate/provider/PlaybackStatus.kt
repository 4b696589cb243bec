/*
 * Playback state carried by PlaybackItem: playing or paused.
 */
package com.amazon.music.curate.provider

enum class PlaybackStatus {
    PLAYING,
    PAUSED
}
