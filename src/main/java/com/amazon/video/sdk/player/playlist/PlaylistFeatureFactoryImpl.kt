/*
 * Builds a new PlaylistFeatureImpl for each player passed in. It combines the player's own
 * sdkConfig with the player config, local content manager and presentation cache held by this
 * factory. Nothing is cached, so repeated calls give separate instances.
 */
package com.amazon.video.sdk.player.playlist

import com.amazon.avod.playbackclient.presentation.PresentationCache
import com.amazon.video.sdk.content.LocalContentManager
import com.amazon.video.sdk.player.PlayerConfig
import com.amazon.video.sdk.player.PlayerImpl

internal class PlaylistFeatureFactoryImpl(
    private val config: PlayerConfig,
    private val localContentManager: LocalContentManager,
    private val presentationCache: PresentationCache
) : PlaylistFeatureFactory {
    override fun createPlaylistFeature(player: PlayerImpl): PlaylistFeatureImpl {
        return PlaylistFeatureImpl(player.sdkConfig, config, localContentManager, presentationCache, player)
    }
}
