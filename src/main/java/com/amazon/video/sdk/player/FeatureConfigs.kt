package com.amazon.video.sdk.player

import com.amazon.video.sdk.player.playlist.PlaylistFeatureConfig
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetFeatureConfig
import com.amazon.video.sdk.stream.StreamFeatureConfig

/**
 * Optional configuration of features to be initialized with a [Player] instance
 *
 */
interface FeatureConfigs {
    /**
     * Each feature's configuration must be supplied; none is nullable here.
     */
    val playlist: PlaylistFeatureConfig
    val stream: StreamFeatureConfig
    val videoPreviewAsset: VideoPreviewAssetFeatureConfig
}
