package com.amazon.video.sdk.player.playlist

import com.amazon.video.sdk.player.PlayerImpl

/**
 * Builds the playlist feature of a player.
 */
internal interface PlaylistFeatureFactory {
    /**
     * Builds one playlist feature bound to the given player implementation.
     */
    fun createPlaylistFeature(player: PlayerImpl): PlaylistFeatureImpl
}
