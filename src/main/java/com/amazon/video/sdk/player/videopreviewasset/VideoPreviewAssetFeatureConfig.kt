package com.amazon.video.sdk.player.videopreviewasset

/**
 * Settings of the video preview (trick play image) feature.
 */
interface VideoPreviewAssetFeatureConfig {
    /** True to load the preview images as soon as the content is prepared. */
    val preloadAssets: Boolean
}
