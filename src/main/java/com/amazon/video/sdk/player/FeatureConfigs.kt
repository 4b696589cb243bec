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
     * A null configuration leaves that feature unconfigured.
     */
    val playlist: PlaylistFeatureConfig?
    val stream: StreamFeatureConfig?
    val videoPreviewAsset: VideoPreviewAssetFeatureConfig?
}
