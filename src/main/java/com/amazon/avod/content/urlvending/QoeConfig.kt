/*
 * Exposes the QoE evaluator's tuning values as a singleton implementing QoeConfigInterface. Each
 * value is read from MediaConfigBase under a playerQoe_ key, with a built-in default. Every
 * property calls .value inside its initializer, so each value is captured once, when the object is
 * first initialized, and later config updates are not reflected in these properties. The settings
 * cover enable flags, sample counts for averaging and smoothing, feature weights, time windows and
 * CDN switching limits.
 */
package com.amazon.avod.content.urlvending

import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.framework.config.MediaConfigBase
import java.util.concurrent.TimeUnit

/**
 * Configuration to initialize QOE evaluator.
 */
object QoeConfig : MediaConfigBase(), QoeConfigInterface {
    /**
     * Only live evaluation is enabled by default; VOD evaluation and QoE-driven CDN switching both
     * default to false.
     */
    override val isQoeEvaluatorEnabledForLive = newBooleanConfigValue("playerQoe_isQoeEvaluatorEnabledForLive", true).value
    override val isQoeEvaluatorEnabledForVOD = newBooleanConfigValue("playerQoe_isQoeEvaluatorEnabledForVOD", false).value
    override val isQoeCdnSwitchingEnabled = newBooleanConfigValue("playerQoe_isQoeCdnSwitchingEnabled", false).value
    /**
     * The averaging counts (20, 20, 10) are larger than the smoothing counts below, which are
     * mostly 3 to 5; bitrate smoothing defaults to a single sample.
     */
    override val numOfSamplesForAvgBandwidth = newIntConfigValue("playerQoe_numOfSamplesForAvgBandwidth", 20).value
    override val numOfSamplesForAvgLatency = newIntConfigValue("playerQoe_numOfSamplesForAvgLatency", 20).value
    override val numOfSamplesForManifestAvgLatency = newIntConfigValue("playerQoe_numOfSamplesForManifestAvgLatency", 10).value
    override val numOfSamplesForBandwidthChangeSmoothing = newIntConfigValue("playerQoe_numOfSamplesForBandwidthChangeSmoothing", 5).value
    override val numOfSamplesForLatencyChangeSmoothing = newIntConfigValue("playerQoe_numOfSamplesForLatencyChangeSmoothing", 5).value
    override val numOfSamplesForBitrateSmoothing = newIntConfigValue("playerQoe_numOfSamplesForBitrateSmoothing", 1).value
    override val numOfSamplesForFrontBufferSizeSmoothing = newIntConfigValue("playerQoe_numOfSamplesForFrontBufferSizeSmoothing", 5).value
    override val numOfSamplesForManifestLatencyChangeSmoothing = newIntConfigValue("playerQoe_numOfSamplesForManifestLatencyChangeSmoothing", 3).value
    override val numOfSamplesForLatencySmoothing = newIntConfigValue("playerQoe_numOfSamplesForLatencySmoothing", 5).value
    override val numOfSamplesForBandwidthSmoothing = newIntConfigValue("playerQoe_numOfSamplesForBandwidthSmoothing", 5).value
    override val numOfSamplesForManifestLatencySmoothing = newIntConfigValue("playerQoe_numOfSamplesForManifestLatencySmoothing", 3).value
    /**
     * Both time windows default to TimeSpan.fromMinutes(5), with TimeUnit.MINUTES passed as the
     * unit argument.
     */
    override val windowLengthForTrackingBufferingEvent = newTimeConfigurationValue(
        "playerQoe_windowLengthForTrackingBufferingEvent", TimeSpan.fromMinutes(5), TimeUnit.MINUTES).value
    /**
     * Defaults to -1.0f, a negative value, unlike every weight that follows.
     */
    override val thresholdForCdnSwitching = newFloatConfigValue("playerQoe_thresholdForCdnSwitching", -1.0f).value
    override val bitrateWeight = newFloatConfigValue("playerQoe_bitrateWeight", 1.0f).value
    override val frontBufferSizeWeight = newFloatConfigValue("playerQoe_frontBufferSizeWeight", 1.0f).value
    /**
     * The bandwidth change weight is the only fractional default (0.2f); the other change,
     * buffering and playback weights default to 1.0f.
     */
    override val bandwidthChangeWeight = newFloatConfigValue("playerQoe_bandwidthChangeWeight", 0.2f).value
    override val latencyChangeWeight = newFloatConfigValue("playerQoe_latencyChangeWeight", 1.0f).value
    override val timeSpentBufferingWeight = newFloatConfigValue("playerQoe_timeSpentBufferingWeight", 1.0f).value
    override val numOfBufferingEventWeight = newFloatConfigValue("playerQoe_numOfBufferingEventWeight", 1.0f).value
    override val manifestLatencyChangeWeight = newFloatConfigValue("playerQoe_manifestLatencyChangeWeight", 1.0f).value
    /**
     * The absolute bandwidth, latency and manifest latency weights default to 0.0f, unlike their
     * change counterparts above.
     */
    override val bandwidthWeight = newFloatConfigValue("playerQoe_bandwidthWeight", 0.0f).value
    override val latencyWeight = newFloatConfigValue("playerQoe_latencyWeight", 0.0f).value
    override val manifestLatencyWeight = newFloatConfigValue("playerQoe_manifestLatencyWeight", 0.0f).value
    /**
     * Typed as QoeModelType, with MODEL_USING_PLAYBACK_AND_NETWORK_FEATURES as the default.
     */
    override val qoeModelType = newEnumConfigValue(
        "playerQoe_modelType", QoeModelType.MODEL_USING_PLAYBACK_AND_NETWORK_FEATURES, QoeModelType::class.java).value
    override val numOfSamplesBeforeSwitching = newIntConfigValue("playerQoe_numOfSamplesBeforeSwitching", 20).value
    /**
     * With the defaults, the cap of 3 QoE-caused CDN switches applies within the 5-minute window
     * declared next.
     */
    override val maxNumOfCdnSwitchesCausedByQoeWithinWindow = newIntConfigValue(
        "playerQoe_maxNumOfCdnSwitchesCausedByQoeWithinWindow", 3).value
    override val windowLengthForTrackingCdnSwitchesCausedByQoe = newTimeConfigurationValue(
        "playerQoe_windowLengthForTrackingCdnSwitchesCausedByQoe", TimeSpan.fromMinutes(5), TimeUnit.MINUTES).value
    /**
     * At 50 samples, the QoE average uses the largest count in this object, while QoE change
     * smoothing defaults to 1.
     */
    override val numOfSamplesForAvgQoe = newIntConfigValue(
        "playerQoe_numOfSamplesForAvgQoe", 50).value
    override val numOfSamplesForQoeChangeSmoothing = newIntConfigValue(
        "playerQoe_numOfSamplesForQoeChangeSmoothing", 1).value
    /**
     * Diagnostic event reporting is off by default.
     */
    override val shouldReportQoeDiagnosticEvent = newBooleanConfigValue(
        "playerQoe_shouldReportQoeDiagnosticEvent", false).value
}
