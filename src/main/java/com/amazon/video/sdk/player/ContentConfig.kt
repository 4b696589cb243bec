package com.amazon.video.sdk.player

/**
 * Interface to content configuration data for video playback.
 */
interface ContentConfig {
    val titleId: String
    val playbackToken: String
    /**
     * Null means no start position is given.
     */
    val position: Long?
    val videoType: VideoType
    val sessionContext: Map<String, String>
    val playbackEnvelope: PlaybackEnvelope?
    val doNotUseStoredAssets: Boolean
    /**
     * Implementations default this to true.
     */
    val showAds: Boolean
}
