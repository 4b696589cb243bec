package com.amazon.video.sdk.player.videopreviewasset

/**
 * Events of the [VideoPreviewAssetFeature].
 */
sealed class VideoPreviewAssetEvent {
    /** A requested preview is ready; null if there is none for the position. */
    data class VideoPreviewChange(val videoPreviewAsset: VideoPreviewAsset?) : VideoPreviewAssetEvent()
}
