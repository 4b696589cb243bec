package com.amazon.video.sdk

import android.content.Context
import com.amazon.video.sdk.content.LocalContentManagerConfig
import com.amazon.video.sdk.player.HdcpLevelProvider
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator

/**
 * Player Module configuration.
 */
interface PlayerSdkConfig {
    /**
     * Application Context object.
     */
    val context: Context

    /**
     * AuthContext to provide necessary information for network authorization.
     */
    val authContext: AuthContext

    /**
     * Route string passed through as given; no format is checked here.
     */
    val route: String
    /**
     * Amazon deviceId
     */
    val deviceId: String

    /**
     * Amazon deviceTypeId
     */
    val deviceTypeId: String

    /**
     * Custom flags used by RendererDrm
     */
    val rendererDrmFlags: Int

    /**
     * Callback function to override on-device ePrivacy consent flags.
     */
    val ePrivacyConsentDataProvider: EPrivacyConsentDataProvider

    /**
     * Callback function to provide Playback Envelope Validation
     */
    val playbackEnvelopeValidator: PlaybackEnvelopeValidator

    /**
     * Advertising configuration provider.
     */
    val adConfigProvider: AdConfigProvider

    /**
     *  Local Content Manager configuration.
     */
    val localContentManagerConfig: LocalContentManagerConfig

    /**
     * Callback for providing HDCP level
     */
    val hdcpLevelProvider: HdcpLevelProvider

    /**
     * Empty companion object, kept so that extension functions can be declared on
     * PlayerSdkConfig.Companion.
     */
    companion object
}
