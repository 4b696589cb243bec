package com.amazon.mp3.playback.fragment

import com.amazon.video.sdk.player.FeatureConfigs
import com.amazon.video.sdk.player.playlist.PlaylistFeatureConfig
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetFeatureConfig
import com.amazon.video.sdk.stream.StreamFeatureConfig

/**
 * Supplies the video SDK feature configs for the video player. Only the preview-asset config is
 * set, and playlist and stream stay null. Each read of videoPreviewAsset builds a new
 * VideoPlayerPreviewAssetConfig.
 */
class VideoPlayerFeatureConfigs internal constructor() : FeatureConfigs {
    override val videoPreviewAsset: VideoPreviewAssetFeatureConfig?
        get() = VideoPlayerPreviewAssetConfig()
    override val playlist: PlaylistFeatureConfig?
        get() = null
    override val stream: StreamFeatureConfig?
        get() = null
}
