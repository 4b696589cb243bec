package com.amazon.music.views.library.providers

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Playback entry point for featured content.
 */
interface FeaturedPlayMusicProvider {
    /**
     * Defines what will happen when the [metadata] should be played
     */
    fun startPlayback(metadata: ContentMetadata): Unit
}
