package com.amazon.video.sdk.stream

/**
 * Configuration of the [StreamFeature]: the audio and timed text streams to prefer, in order. A
 * null list means no preference.
 */
interface StreamFeatureConfig {
    /**
     * When several streams match, earlier matchers win over later ones.
     */
    val preferredAudioStreams: List<AudioStreamMatcher>?
    val preferredTimedTextStreams: List<TimedTextStreamMatcher>?
}
