package com.amazon.video.sdk.player.playlist

/**
 * Settings of the playlist feature.
 */
interface PlaylistFeatureConfig {
    /** True to start the next playlist item when the current one ends. */
    val autoPlay: Boolean
}
