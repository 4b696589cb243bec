package com.amazon.video.sdk.stream

/**
 * Supplies the current stream preferences (matchers, most preferred first) each time it is asked,
 * so a stream group always sees the latest preferences rather than a copy.
 */
interface StreamPreferencesProvider<T> {
    /**
     * An empty list leaves the audio group to pick the default track.
     */
    fun get(): List<T>
}
