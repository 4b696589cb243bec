/*
 * Preview-asset config for the stage video player that always asks the SDK to preload assets.
 */
package com.amazon.mp3.playback.fragment

import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetFeatureConfig

class StageVideoPlayerPreviewAssetConfig internal constructor() : VideoPreviewAssetFeatureConfig {
    override val preloadAssets: Boolean
        get() = true
}
