/*
 * Gives each playback experience a fixed priority for Prioritizable, spaced ten apart from 0 to
 * 30.
 */
package com.amazon.music.platform.playback

import com.amazon.music.platform.playback.capabilities.reduce.Prioritizable

/**
 * Playback experiences, each with a priority.
 */
enum class PlaybackExperience(override val priority: Int) : Prioritizable {
    ON_DEMAND(0),
    INLINE_SHUFFLE(10),
    AUGMENTED_SHUFFLE(20),
    STATION_FROM_ANYTHING(30)
}
