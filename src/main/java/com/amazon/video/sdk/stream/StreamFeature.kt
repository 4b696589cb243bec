package com.amazon.video.sdk.stream

import com.amazon.video.sdk.player.PlayerFeature

/**
 * Player feature exposing timed text streams, audio stream preferences and the timed text
 * configuration.
 */
interface StreamFeature : PlayerFeature {
    /** All timed text streams. */
    val timedTextStreams: TimedTextStreamGroup?

    /**
     * Accessor for audio stream preferences.
     *
     * @return audio stream preferences
     */
    val audioStreamPreferences: List<AudioStreamMatcher>

    /**
     * Configuration of timed text streams.
     *
     * @param timedTextConfig configuration
     */
    fun setTimedTextConfig(timedTextConfig: TimedTextConfig)
}
