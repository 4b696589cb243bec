/*
 * Holds the tuning values for high-frame-rate playback quality: frame-rate thresholds, frame-drop
 * detection windows, per-codec bitrate and resolution caps, and restart, fallback and clear-state
 * settings. Each entry is registered with a key and a default through the inherited factory
 * methods. Server-typed entries are read once with .value when the object is initialized, so each
 * property keeps that snapshot. Internal-typed entries are kept as ConfigurationValue holders, so
 * callers read the current value when they use it.
 */
package com.amazon.avod.content.smoothstream.quality

import amazon.android.config.ConfigType
import amazon.android.config.ConfigurationValue

import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.framework.config.MediaConfigBase

import java.util.concurrent.TimeUnit

/**
 * As a Kotlin object, it initializes its properties in declaration order on first access to any
 * member, and that is when every server snapshot is taken.
 */
object HighFrameRateQualityConfig : MediaConfigBase() {
    val minimumFrameRateRendererPerformanceEvaluation: Float =
        newFloatConfigValue("playback_minimumFrameRateRendererPerformanceEvaluation", 10F, ConfigType.SERVER).value
    /**
     * The default of 45 sits above the 10 used as the evaluation minimum on the property before
     * it.
     */
    val highFrameRateThreshold: Float =
        newFloatConfigValue("playback_highFrameRateThreshold", 45F, ConfigType.SERVER).value
    /**
     * Live and non-live capping are separate switches with opposite defaults: true here and false
     * on the next property.
     */
    val shouldApplyHFRCappingLive: Boolean =
        newBooleanConfigValue("playback_shouldApplyHFRCappingLive", true, ConfigType.SERVER).value
    val shouldApplyHFRCappingNonLive: Boolean =
        newBooleanConfigValue("playback_shouldApplyHFRCappingNonLive", false, ConfigType.SERVER).value
    val shouldApplyDynamicQualityCap: Boolean =
        newBooleanConfigValue("playback_shouldApplyDynamicQualityCap", false, ConfigType.SERVER).value
    /**
     * Off by default, while both frame-drop tracking switches below default on.
     */
    val isHFRPerformanceEvaluatorEnabled: Boolean =
        newBooleanConfigValue("playback_isHFRPerformanceEvaluatorEnabled", false, ConfigType.SERVER).value
    /**
     * FrameDrop burst window threshold
     */
    val shouldTrackFrameDropBurst: Boolean =
        newBooleanConfigValue("playback_shouldTrackFrameDropBurst", true, ConfigType.SERVER).value
    /**
     * The server value is read in milliseconds, while the default is built from seconds; both
     * describe 30 seconds, so a server value of 30000 equals the default.
     */
    val burstFrameDropWindowLength: TimeSpan =
        newTimeConfigurationValue("playback_burstFrameDropWindowLengthMillis", TimeSpan.fromSeconds(30.0), TimeUnit.MILLISECONDS, ConfigType.SERVER).value
    val burstFrameDropWindowThreshold: Int =
        newIntConfigValue("playback_burstFrameDropWindowThreshold", 3, ConfigType.SERVER).value
    /**
     * Compared with the continual settings, the burst defaults pair a higher percentage (30
     * against 5) with a lower count threshold (3 against 10).
     */
    val burstFrameDropDetectionPercentage: Float =
        newFloatConfigValue("playback_burstFrameDropDetectionPercentage", 30F, ConfigType.SERVER).value
    /**
     * FrameDrop continuous window threshold
     */
    val shouldTrackFrameDropContinual: Boolean =
        newBooleanConfigValue("playback_shouldTrackFrameDropContinual", true, ConfigType.SERVER).value
    /**
     * Uses the same millisecond unit and 30-second default as the burst window length, but under
     * its own key.
     */
    val continualFrameDropWindowLength: TimeSpan =
        newTimeConfigurationValue("playback_continualFrameDropWindowLengthMillis", TimeSpan.fromSeconds(30.0), TimeUnit.MILLISECONDS, ConfigType.SERVER).value
    val continualFrameDropWindowThreshold: Int =
        newIntConfigValue("playback_continualFrameDropWindowThreshold", 10, ConfigType.SERVER).value
    val continualFrameDropDetectionPercentage: Float =
        newFloatConfigValue("playback_continualFrameDropDetectionPercentage", 5F, ConfigType.SERVER).value
    /**
     * HFR bitrate capping
     */
    val avcHfrStaticStreamingBitrateCap: Int =
        newIntConfigValue("playback_avcHfrStreamingBitrateCap_static", 50000000, ConfigType.SERVER).value
    /**
     * The default of 50000000 matches the AVC static cap, so with defaults both codecs get the
     * same cap.
     */
    val hevcHfrStaticStreamingBitrateCap: Int =
        newIntConfigValue("playback_hevcHfrStreamingBitrateCap_static", 50000000, ConfigType.SERVER).value
    /**
     * Internal and kept as a holder, unlike the static cap read once above, though both default to
     * 50000000.
     */
    val avcHfrDynamicStreamingBitrateCap: ConfigurationValue<Int> =
        newIntConfigValue("playback_avcHfrStreamingBitrateCap_dynamic", 50000000, ConfigType.INTERNAL)
    val hevcHfrDynamicStreamingBitrateCap: ConfigurationValue<Int> =
        newIntConfigValue("playback_hevcHfrStreamingBitrateCap_dynamic", 50000000, ConfigType.INTERNAL)
    /**
     *  HFR resolution capping
     */
    val avcHfrStaticStreamingResolutionCap: String =
        newStringConfigValue("playback_avcHfrStreamingResolutionCap_static", "ULTRA_HD", ConfigType.SERVER).value
    /**
     * Typed as a plain string, so the "ULTRA_HD" default and any server value are passed on here
     * without validation.
     */
    val hevcHfrStaticStreamingResolutionCap: String =
        newStringConfigValue("playback_hevcHfrStreamingResolutionCap_static", "ULTRA_HD", ConfigType.SERVER).value
    /**
     * Holder counterpart of the static resolution cap, with the same string default.
     */
    val avcHfrDynamicStreamingResolutionCap: ConfigurationValue<String> =
        newStringConfigValue("playback_avcHfrStreamingResolutionCap_dynamic", "ULTRA_HD", ConfigType.INTERNAL)
    val hevcHfrDynamicStreamingResolutionCap: ConfigurationValue<String> =
        newStringConfigValue("playback_hevcHfrStreamingResolutionCap_dynamic", "ULTRA_HD", ConfigType.INTERNAL)
    /**
     * SD HFR fallback
     */
    val isSDHighFrameRateFallbackAllowed: Boolean =
        newBooleanConfigValue("playback_isSDHighFrameRateFallbackAllowed", false, ConfigType.SERVER).value

    val shouldReportAllFrameDropAnomalies: Boolean =
        newBooleanConfigValue("playback_shouldReportAllFrameDropAnomalies", true, ConfigType.SERVER).value

    /**
     * Both restart switches default to true and are configured independently: this one under the
     * performance-anomaly key, the next one under the dynamic-capping key.
     */
    val isPlayerRestartOnHFRPerformanceAnomalyEnabled: Boolean =
        newBooleanConfigValue("playback_isPlayerRestartOnHFRPerformanceAnomalyEnabled", true, ConfigType.SERVER).value

    val shouldRestartPlayerOnHFRDynamicCapping: Boolean =
        newBooleanConfigValue("playback_shouldRestartPlayerOnHFRDynamicCapping", true, ConfigType.SERVER).value

    /**
     * An internal holder defaulting to true; because it is a holder, later reads see changes,
     * unlike the snapshot flags above.
     */
    val isHFRPlaybackAllowedByPerfEvaluator: ConfigurationValue<Boolean> =
        newBooleanConfigValue("playback_isHFRPlaybackAllowedByPerfEvaluator", true, ConfigType.INTERNAL)
    /**
     * Clear State
     */
    val clearStateConfig: String =
        newStringConfigValue("highFrameRateQualityConfig_clearStateConfig", "TRY_0", ConfigType.SERVER).value
    /**
     * Unlike the server snapshot above, this is an internal holder, and its default "NA" differs
     * from "TRY_0".
     */
    val clearStateInternalConfig: ConfigurationValue<String> =
        newStringConfigValue("highFrameRateQualityConfig_clearStateInternalConfig", "NA", ConfigType.INTERNAL)
}
