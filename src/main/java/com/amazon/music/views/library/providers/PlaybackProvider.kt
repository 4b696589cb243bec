package com.amazon.music.views.library.providers

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Starts normal or station playback and gates station playback per content.
 */
interface PlaybackProvider {
    /**
     * withShuffle is nullable and defaults to false.
     */
    fun startPlayback(metadata: ContentMetadata, withShuffle: Boolean? = false): Unit
    fun startStationPlayback(metadata: ContentMetadata): Unit

    /**
     * Defines which @ContentMetadata should be played in an station, and if it should be accessible (depending on user's subscription).
     */
    fun shouldEnableStationPlayback(metadata: ContentMetadata): Boolean
}
