package com.amazon.video.sdk.player.videopreviewasset

import com.amazon.video.sdk.player.PlayerFeature

/**
 * Supplies preview images of the playing video.
 */
interface VideoPreviewAssetFeature : PlayerFeature {
    /** Asks for the preview at [currentVideoPosition] (ms); it arrives as a VideoPreviewChange. */
    fun requestVideoPreviewAsset(currentVideoPosition: Long)

    fun <E : VideoPreviewAssetEvent> on(event: Class<E>, callback: VideoPreviewAssetEventListener<E>)

    /**
     * Removal matches by equality, so pass the same listener instance that was given to on.
     */
    fun <E : VideoPreviewAssetEvent> off(event: Class<E>, callback: VideoPreviewAssetEventListener<E>)
}
