/*
 * Implements PlayerSdk with members that do no real work: the SDK reports a fixed version string,
 * returns a new NoOpPrimeVideoFeaturePlayer for any PlayerConfig, and returns a new content
 * manager whose cache call ignores its input. Its sdkConfig is a NoOpPlayerSdkConfig built once
 * from the given Context, and that config wires together the nested auth, ad, consent,
 * local-content and download classes below, each returning constant, zero or empty values. Nothing
 * changes after construction except what a caller adds to the auth header map, and no call order
 * is required.
 */
package com.amazon.music.media.playback.player.impl

import android.content.Context

import com.amazon.avod.content.urlvending.EPrivacyConsentData
import com.amazon.avod.media.TimeSpan
import com.amazon.music.media.playback.player.NoOpPrimeVideoFeaturePlayer
import com.amazon.video.sdk.AdConfig
import com.amazon.video.sdk.AdConfigProvider
import com.amazon.video.sdk.AuthContext
import com.amazon.video.sdk.EPrivacyConsentDataProvider
import com.amazon.video.sdk.PlayerSdk
import com.amazon.video.sdk.PlayerSdkConfig
import com.amazon.video.sdk.PlayerSdkFeature
import com.amazon.video.sdk.content.CacheContentConfig
import com.amazon.video.sdk.content.LocalContentManager
import com.amazon.video.sdk.content.LocalContentManagerConfig
import com.amazon.video.sdk.download.DownloadFeatureConfig
import com.amazon.video.sdk.player.HdcpLevelProvider
import com.amazon.video.sdk.player.NoOpPlaybackEnvelopeValidator
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator
import com.amazon.video.sdk.player.Player
import com.amazon.video.sdk.player.PlayerConfig
import com.amazon.video.sdk.player.UnsupportedPlatformHdcpLevelProvider

class NoOpPrimePlayerSdk(private val context: Context): PlayerSdk {

    /**
     * Built once per SDK instance, so every read of sdkConfig returns the same config object
     * holding this Context.
     */
    override val sdkConfig: PlayerSdkConfig = NoOpPlayerSdkConfig(context)

    override val version: String
        get() = "noOpVersion"

    /**
     * The config is ignored, and each call constructs a new player, so two calls never return the
     * same instance.
     */
    override fun getPlayerFeature(config: PlayerConfig): Player {
        return NoOpPrimeVideoFeaturePlayer()
    }

    /**
     * A custom getter, so each read creates a new NoOpLocalContentManager instead of reusing one.
     */
    override val localContentManagerFeature: LocalContentManager
        get() = NoOpLocalContentManager()

    private val features: List<PlayerSdkFeature> = emptyList()

    /**
     * rendererDrmFlags defaults to 0, and every other member is fixed at construction, so
     * instances differ only by the context and flags passed in.
     */
    class NoOpPlayerSdkConfig constructor(
            override val context: Context,
            override val rendererDrmFlags: Int = 0
    ) : PlayerSdkConfig {
        override val authContext: AuthContext = NoOpAuthContext()
        override val deviceId: String = "noOpDeviceId"
        override val deviceTypeId: String = "noOpDeviceTypeId"
        private val downloadFeatureConfig: DownloadFeatureConfig = NoOpDownloadFeatureConfig()
        override val localContentManagerConfig: LocalContentManagerConfig = NoOpLocalContentManagerConfig()
        override val route: String = "noOpRoute"
        override val adConfigProvider: AdConfigProvider = NoOpAdConfigProvider()
        override val ePrivacyConsentDataProvider: EPrivacyConsentDataProvider = NoOpEPrivacyConsentDataProvider()
        override val hdcpLevelProvider: HdcpLevelProvider = UnsupportedPlatformHdcpLevelProvider()
        override val playbackEnvelopeValidator: PlaybackEnvelopeValidator = NoOpPlaybackEnvelopeValidator()
    }

    /**
     * getHeaders ignores sessionContext and returns the same mutable map on every call; it starts
     * empty, and anything a caller puts into it shows up on later calls.
     */
    class NoOpAuthContext : AuthContext {
        private val headers: MutableMap<String, String> = HashMap()

        override fun getHeaders(sessionContext: MutableMap<String, String>): MutableMap<String, String> {
            return headers
        }
    }

    class NoOpDownloadFeatureConfig : DownloadFeatureConfig {
        /**
         * The private setter keeps this at 0.0 for all code outside the class.
         */
        override var minimumDownloadProgressForPlayback: Double = 0.0
            private set
    }

    /**
     * allocationBytes and cacheDuration are both zero, and allocationBytes can be changed only
     * from inside this class.
     */
    class NoOpLocalContentManagerConfig: LocalContentManagerConfig{
        override var allocationBytes: Long = 0
            private set
        override val cacheDuration: TimeSpan = TimeSpan(0)

    }

    class NoOpAdConfigProvider(
            private val noOpAdConfig: AdConfig = NoOpAdConfig()
    ): AdConfigProvider {
        /**
         * Returns the single AdConfig given at construction, so every call yields the same object.
         */
        override fun getAdConfig(): AdConfig = noOpAdConfig
    }

    class NoOpAdConfig(
            override val advertisingId : String = "",
            override val optOut : Boolean = false
    ) : AdConfig

    class NoOpEPrivacyConsentDataProvider: EPrivacyConsentDataProvider {
        override fun getEPrivacyConsentData(): EPrivacyConsentData = EPrivacyConsentData.EMPTY
    }

    class NoOpLocalContentManager : LocalContentManager {
        /**
         * Accepts any list, including an empty one, and discards it without caching anything.
         */
        override fun cache(cacheContentConfigList: List<CacheContentConfig>) {
        }
    }
}
