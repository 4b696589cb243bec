/*
 * Holds the values a PlayerSdk is built from as a data class, so two configs with equal fields
 * compare equal; this matters because the SDK loader rejects any later request whose config
 * differs from the one the SDK was first built with. Only the first four fields are required. The
 * rest default to shared objects kept in a private companion, and a ten-argument secondary
 * constructor covers callers that omit the download and HDCP settings.
 */
package com.amazon.video.sdk

import android.content.Context
import com.amazon.avod.content.urlvending.EPrivacyConsentData
import com.amazon.video.sdk.content.LocalContentManagerConfig
import com.amazon.video.sdk.content.LocalContentManagerConfigData
import com.amazon.video.sdk.download.DownloadFeatureConfig
import com.amazon.video.sdk.download.DownloadFeatureConfigData
import com.amazon.video.sdk.player.HdcpLevelProvider
import com.amazon.video.sdk.player.NoOpPlaybackEnvelopeValidator
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator
import com.amazon.video.sdk.player.UnsupportedPlatformHdcpLevelProvider

/**
 * Generated equals and hashCode cover all twelve constructor properties, including
 * downloadFeatureConfig, which is not part of PlayerSdkConfig, so changing only that field still
 * counts as a different config.
 */
data class PlayerSdkConfigData (
    override val context: Context,
    override val authContext: AuthContext,
    override val route: String,
    override val deviceId: String,

    override val playbackEnvelopeValidator: PlaybackEnvelopeValidator = DEFAULT_PLAYBACK_ENVELOPE_VALIDATOR,
    override val deviceTypeId: String = "YOUR_DEVICE_TYPE_ID",
    override val rendererDrmFlags: Int = 0,
    override val adConfigProvider: AdConfigProvider =
        DEFAULT_AD_CONFIG_PROVIDER,
    override val ePrivacyConsentDataProvider: EPrivacyConsentDataProvider =
        DEFAULT_E_PRIVACY_CONSENT_DATA_PROVIDER,
    override val localContentManagerConfig: LocalContentManagerConfig =
        LocalContentManagerConfigData.defaultConfig,
    val downloadFeatureConfig: DownloadFeatureConfig =
        DownloadFeatureConfigData.defaultConfig,
    override val hdcpLevelProvider: HdcpLevelProvider =
        DEFAULT_HDCP_LEVEL_PROVIDER
): PlayerSdkConfig {
    // Ten-argument form without downloadFeatureConfig and hdcpLevelProvider; it fills them with
    // DownloadFeatureConfigData.defaultConfig and the shared UnsupportedPlatformHdcpLevelProvider,
    // matching the primary constructor's defaults.
    constructor(
        context: Context,
        authContext: AuthContext,
        route: String,
        deviceId: String,
        playbackEnvelopeValidator: PlaybackEnvelopeValidator,
        deviceTypeId: String,
        rendererDrmFlags: Int,
        adConfigProvider: AdConfigProvider,
        ePrivacyConsentDataProvider: EPrivacyConsentDataProvider,
        localContentManagerConfig: LocalContentManagerConfig
    ) : this(
        context,
        authContext,
        route,
        deviceId,
        playbackEnvelopeValidator,
        deviceTypeId,
        rendererDrmFlags,
        adConfigProvider,
        ePrivacyConsentDataProvider,
        localContentManagerConfig,
        DownloadFeatureConfigData.defaultConfig,
        DEFAULT_HDCP_LEVEL_PROVIDER
    )

    /**
     * Each default is created once and reused, so two configs built with defaults hold the same
     * provider instances and still compare equal even though the anonymous providers have identity
     * equality.
     */
    private companion object {
        val DEFAULT_PLAYBACK_ENVELOPE_VALIDATOR: PlaybackEnvelopeValidator = NoOpPlaybackEnvelopeValidator()
        val DEFAULT_AD_CONFIG_PROVIDER: AdConfigProvider =
            object : AdConfigProvider {
                // Hands back AdConfigData.defaultConfig on every call rather than building a new
                // config.
                override fun getAdConfig(): AdConfig = AdConfigData.defaultConfig
            }
        val DEFAULT_E_PRIVACY_CONSENT_DATA_PROVIDER: EPrivacyConsentDataProvider =
            object : EPrivacyConsentDataProvider {
                // Supplies EPrivacyConsentData.EMPTY, so no on-device consent flags are overridden
                // unless the caller passes its own provider.
                override fun getEPrivacyConsentData(): EPrivacyConsentData = EPrivacyConsentData.EMPTY
            }
        val DEFAULT_HDCP_LEVEL_PROVIDER: HdcpLevelProvider = UnsupportedPlatformHdcpLevelProvider()
    }
}
