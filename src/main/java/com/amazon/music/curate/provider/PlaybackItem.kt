/*
 * Pairs a track id with whether that track is playing or paused.
 */
package com.amazon.music.curate.provider

data class PlaybackItem constructor(
    val trackId: String,
    val status: PlaybackStatus
)
