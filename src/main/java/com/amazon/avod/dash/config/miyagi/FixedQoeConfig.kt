/*
 * Layers experiment overrides over a given QoE config. Each property is initialized once, by key,
 * through a typed lookup helper whose fallback is the matching property of the wrapped
 * QoeConfigInterface. The settings cover enabling the evaluator for live and on-demand content,
 * CDN switching, sample counts for averages and smoothing, score weights, time windows and the
 * model type. Kotlin runs these initializers in declaration order after the HeuristicsConfigBase
 * constructor has received the three maps. The wrapped config is a plain constructor parameter, so
 * it is read only during initialization and is not kept as a property.
 */
package com.amazon.avod.dash.config.miyagi

import com.amazon.avod.content.urlvending.QoeConfigInterface
import com.amazon.avod.content.urlvending.QoeModelType
import com.amazon.avod.media.TimeSpan

/**
 * Config class for allowing experiments on top of a fixed QoE config. Each property is read under the
 * same "playerQoe_" key as the fixed config's, falling back to its value; windows are given in minutes.
 */
class FixedQoeConfig(
    debugValues: Map<String, String>,
    sessionValues: Map<String, String>,
    appLoadValues: Map<String, String>,
    qoeConfig: QoeConfigInterface
) : HeuristicsConfigBase(debugValues, sessionValues, appLoadValues), QoeConfigInterface {

    /**
     * Boolean switches are read with the boolean helper, counts with the integer one and weights
     * with the float one. Each helper's type must match the property's declared type.
     */
    override val isQoeEvaluatorEnabledForLive: Boolean = getBooleanConfigValue("playerQoe_isQoeEvaluatorEnabledForLive", qoeConfig.isQoeEvaluatorEnabledForLive)
    override val isQoeEvaluatorEnabledForVOD: Boolean = getBooleanConfigValue("playerQoe_isQoeEvaluatorEnabledForVOD", qoeConfig.isQoeEvaluatorEnabledForVOD)
    override val isQoeCdnSwitchingEnabled: Boolean = getBooleanConfigValue("playerQoe_isQoeCdnSwitchingEnabled", qoeConfig.isQoeCdnSwitchingEnabled)
    /**
     * Sample counts: each key is "playerQoe_" plus the property's own name, which is how a new
     * property should be keyed as well.
     */
    override val numOfSamplesForAvgBandwidth: Int = getIntegerConfigValue("playerQoe_numOfSamplesForAvgBandwidth", qoeConfig.numOfSamplesForAvgBandwidth)
    override val numOfSamplesForAvgLatency: Int = getIntegerConfigValue("playerQoe_numOfSamplesForAvgLatency", qoeConfig.numOfSamplesForAvgLatency)
    override val numOfSamplesForManifestAvgLatency: Int = getIntegerConfigValue("playerQoe_numOfSamplesForManifestAvgLatency", qoeConfig.numOfSamplesForManifestAvgLatency)
    override val numOfSamplesForBandwidthChangeSmoothing: Int = getIntegerConfigValue("playerQoe_numOfSamplesForBandwidthChangeSmoothing", qoeConfig.numOfSamplesForBandwidthChangeSmoothing)
    override val numOfSamplesForLatencyChangeSmoothing: Int = getIntegerConfigValue("playerQoe_numOfSamplesForLatencyChangeSmoothing", qoeConfig.numOfSamplesForLatencyChangeSmoothing)
    override val numOfSamplesForBitrateSmoothing: Int = getIntegerConfigValue("playerQoe_numOfSamplesForBitrateSmoothing", qoeConfig.numOfSamplesForBitrateSmoothing)
    override val numOfSamplesForFrontBufferSizeSmoothing: Int = getIntegerConfigValue("playerQoe_numOfSamplesForFrontBufferSizeSmoothing", qoeConfig.numOfSamplesForFrontBufferSizeSmoothing)
    override val numOfSamplesForManifestLatencyChangeSmoothing: Int = getIntegerConfigValue("playerQoe_numOfSamplesForManifestLatencyChangeSmoothing", qoeConfig.numOfSamplesForManifestLatencyChangeSmoothing)
    override val numOfSamplesForLatencySmoothing: Int = getIntegerConfigValue("playerQoe_numOfSamplesForLatencySmoothing", qoeConfig.numOfSamplesForLatencySmoothing)
    override val numOfSamplesForBandwidthSmoothing: Int = getIntegerConfigValue("playerQoe_numOfSamplesForBandwidthSmoothing", qoeConfig.numOfSamplesForBandwidthSmoothing)
    override val numOfSamplesForManifestLatencySmoothing: Int = getIntegerConfigValue("playerQoe_numOfSamplesForManifestLatencySmoothing", qoeConfig.numOfSamplesForManifestLatencySmoothing)
    /**
     * The default TimeSpan is passed as a Long count of minutes, and the result is rebuilt with
     * fromMinutes. An override of 5 therefore gives a five-minute window, and an override is
     * always read in minutes rather than in the TimeSpan's own units.
     */
    override val windowLengthForTrackingBufferingEvent: TimeSpan = TimeSpan.fromMinutes(
            getLongConfigValue("playerQoe_windowLengthForTrackingBufferingEvent", qoeConfig.windowLengthForTrackingBufferingEvent.totalMinutes.toLong()))
    /**
     * The weights and the CDN-switch threshold are Float values with one key each, so overriding
     * one weight leaves the others at their wrapped values.
     */
    override val thresholdForCdnSwitching: Float = getFloatConfigValue("playerQoe_thresholdForCdnSwitching", qoeConfig.thresholdForCdnSwitching)
    override val bitrateWeight: Float = getFloatConfigValue("playerQoe_bitrateWeight", qoeConfig.bitrateWeight)
    override val frontBufferSizeWeight: Float = getFloatConfigValue("playerQoe_frontBufferSizeWeight", qoeConfig.frontBufferSizeWeight)
    override val bandwidthChangeWeight: Float = getFloatConfigValue("playerQoe_bandwidthChangeWeight", qoeConfig.bandwidthChangeWeight)
    override val latencyChangeWeight: Float = getFloatConfigValue("playerQoe_latencyChangeWeight", qoeConfig.latencyChangeWeight)
    override val timeSpentBufferingWeight: Float = getFloatConfigValue("playerQoe_timeSpentBufferingWeight", qoeConfig.timeSpentBufferingWeight)
    override val numOfBufferingEventWeight: Float = getFloatConfigValue("playerQoe_numOfBufferingEventWeight", qoeConfig.numOfBufferingEventWeight)
    override val manifestLatencyChangeWeight: Float = getFloatConfigValue("playerQoe_manifestLatencyChangeWeight", qoeConfig.manifestLatencyChangeWeight)
    override val bandwidthWeight: Float = getFloatConfigValue("playerQoe_bandwidthWeight", qoeConfig.bandwidthWeight)
    override val latencyWeight: Float = getFloatConfigValue("playerQoe_latencyWeight", qoeConfig.latencyWeight)
    override val manifestLatencyWeight: Float = getFloatConfigValue("playerQoe_manifestLatencyWeight", qoeConfig.manifestLatencyWeight)
    /**
     * The model type is the one key that does not repeat the property name: it is read under
     * "playerQoe_modelType". The helper receives QoeModelType's class so it can turn the stored
     * name into a constant.
     */
    override val qoeModelType: QoeModelType = getEnumConfigValue(
            "playerQoe_modelType", qoeConfig.qoeModelType, QoeModelType::class.java)
    override val numOfSamplesBeforeSwitching: Int = getIntegerConfigValue("playerQoe_numOfSamplesBeforeSwitching", qoeConfig.numOfSamplesBeforeSwitching)
    override val maxNumOfCdnSwitchesCausedByQoeWithinWindow: Int = getIntegerConfigValue("playerQoe_maxNumOfCdnSwitchesCausedByQoeWithinWindow", qoeConfig.maxNumOfCdnSwitchesCausedByQoeWithinWindow)
    /**
     * Uses the same minute round trip as the buffering-event window above, under its own key.
     */
    override val windowLengthForTrackingCdnSwitchesCausedByQoe: TimeSpan = TimeSpan.fromMinutes(
            getLongConfigValue("playerQoe_windowLengthForTrackingCdnSwitchesCausedByQoe", qoeConfig.windowLengthForTrackingCdnSwitchesCausedByQoe.totalMinutes.toLong()))
    override val numOfSamplesForAvgQoe: Int = getIntegerConfigValue("playerQoe_numOfSamplesForAvgQoe", qoeConfig.numOfSamplesForAvgQoe)
    override val numOfSamplesForQoeChangeSmoothing: Int = getIntegerConfigValue("playerQoe_numOfSamplesForQoeChangeSmoothing", qoeConfig.numOfSamplesForQoeChangeSmoothing)
    /**
     * This is the last initializer. Kotlin initializes in declaration order, so a property that
     * reads another property must be declared after it.
     */
    override val shouldReportQoeDiagnosticEvent: Boolean = getBooleanConfigValue("playerQoe_shouldReportQoeDiagnosticEvent", qoeConfig.shouldReportQoeDiagnosticEvent)
}
