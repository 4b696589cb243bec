package com.amazon.video.sdk.player

/**
 * Data class implementation of the content configuration data for video playback.
 */
data class ContentConfigData(
    override val playbackToken: String,
    override val titleId: String,
    override val position: Long?,
    override val videoType: VideoType = VideoType.VOD,
    override val sessionContext: Map<String, String> = emptyMap(),
    override val playbackEnvelope: PlaybackEnvelope? = null,
    override val doNotUseStoredAssets: Boolean = false,
    override val showAds: Boolean = true
) : ContentConfig
