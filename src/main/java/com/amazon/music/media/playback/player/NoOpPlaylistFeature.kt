package com.amazon.music.media.playback.player

import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.player.ContentConfigData
import com.amazon.video.sdk.player.playlist.Playlist
import com.amazon.video.sdk.player.playlist.PlaylistFeature

/**
 * A no-op implementation of the [PlaylistFeature] interface.
 * This can be used as a default or placeholder value when a [PlaylistFeature]
 * is required but no actual playlist management operations are needed.
 */
class NoOpPlaylistFeature : PlaylistFeature {
    /**
     * One shared placeholder playlist is returned for the lifetime of this feature.
     */
    private val playlist: Playlist = NoOpPlaylist()

    /**
     * A no-op implementation of the [Playlist] interface.
     * This can be used as a default or placeholder value when a [Playlist]
     * is required but no actual playlist management operations are needed.
     */
    class NoOpPlaylist() : Playlist {
        // Holds exactly one item with empty strings and zero, so callers that read the first item
        // find an entry instead of an empty list.
        private val items: List<ContentConfig> = listOf(ContentConfigData(
                "",
                "",
                0L
            ))

        override fun getItems(): List<ContentConfig> = items
    }
}
