/*
 * Declares the QoE settings as read-only properties that an evaluator reads: on and off switches
 * for live, VOD and CDN switching, sample counts for averages and smoothing, feature weights, the
 * model type, and limits on QoE-driven CDN switches. Each value comes from the implementation, and
 * a property with a custom getter may return a new value on each read.
 */
package com.amazon.avod.content.urlvending

import com.amazon.avod.media.TimeSpan

/**
 * Settings of the QoE evaluator and of QoE-driven CDN switching; {@link QoeConfig} reads them from server config,
 * a heuristics engine may supply its own.
 */
interface QoeConfigInterface {
    val isQoeEvaluatorEnabledForLive: Boolean
    val isQoeEvaluatorEnabledForVOD: Boolean
    val isQoeCdnSwitchingEnabled: Boolean
    val numOfSamplesForAvgBandwidth: Int
    val numOfSamplesForAvgLatency: Int
    val numOfSamplesForManifestAvgLatency: Int
    val numOfSamplesForBandwidthChangeSmoothing: Int
    val numOfSamplesForLatencyChangeSmoothing: Int
    val numOfSamplesForBitrateSmoothing: Int
    val numOfSamplesForFrontBufferSizeSmoothing: Int
    val numOfSamplesForManifestLatencyChangeSmoothing: Int
    val numOfSamplesForLatencySmoothing: Int
    val numOfSamplesForBandwidthSmoothing: Int
    val numOfSamplesForManifestLatencySmoothing: Int
    /**
     * This is a TimeSpan rather than a sample count, as
     * windowLengthForTrackingCdnSwitchesCausedByQoe further down is too.
     */
    val windowLengthForTrackingBufferingEvent: TimeSpan
    val thresholdForCdnSwitching: Float
    val bitrateWeight: Float
    val frontBufferSizeWeight: Float
    val bandwidthChangeWeight: Float
    val latencyChangeWeight: Float
    val timeSpentBufferingWeight: Float
    val numOfBufferingEventWeight: Float
    val manifestLatencyChangeWeight: Float
    val bandwidthWeight: Float
    val latencyWeight: Float
    val manifestLatencyWeight: Float
    /**
     * Its type is QoeModelType, so an implementation has to turn any config string into one of
     * that enum's two constants.
     */
    val qoeModelType: QoeModelType
    val numOfSamplesBeforeSwitching: Int
    val maxNumOfCdnSwitchesCausedByQoeWithinWindow: Int
    val windowLengthForTrackingCdnSwitchesCausedByQoe: TimeSpan
    val numOfSamplesForAvgQoe: Int
    val numOfSamplesForQoeChangeSmoothing: Int
    val shouldReportQoeDiagnosticEvent: Boolean
}
