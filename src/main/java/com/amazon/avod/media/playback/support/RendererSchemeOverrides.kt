package com.amazon.avod.media.playback.support

/**
 * Interface that declares overrides for renderer scheme support checks, which will force certain stream schemes to
 * play.
 */
interface RendererSchemeOverrides {
    /**
     * A flag indicating that MediaCodec swPR should be forced, regardless of device capabilities.
     */
    val forceMediaCodecSwPlayReady: Boolean

    /**
     * A flag indicating that MediaDrm swPR should be forced, regardless of device capabilities.
     */
    val forceMediaCodecMediaDrm: Boolean

    /**
     * A flag indicating that Widevine should be forced, regardless of device capabilities.
     */
    val forceWidevine: Boolean

    /**
     * Default instance with every override off, reachable as the interface's companion.
     */
    companion object NoRendererSchemeOverrides: RendererSchemeOverrides {
        override val forceMediaCodecSwPlayReady = false
        override val forceMediaCodecMediaDrm = false
        override val forceWidevine = false
    }

    /**
     * A data class declaring the overrides for renderer scheme support checks.
     */
    data class RendererSchemeOverridesData(
            override val forceMediaCodecSwPlayReady: Boolean,
            override val forceMediaCodecMediaDrm: Boolean,
            override val forceWidevine: Boolean
    ) : RendererSchemeOverrides
}
