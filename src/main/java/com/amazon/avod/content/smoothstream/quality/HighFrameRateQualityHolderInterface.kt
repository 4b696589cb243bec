/*
 * Defines the contract for reading HFR playback settings, keeping per-codec bitrate-to-resolution
 * maps, reading static and dynamic caps, updating dynamic caps, and notifying listeners of capping
 * updates. Callers hold only read-only Map views of the resolution maps and must go through
 * addBitrateResolutionMapping and clearBitrateResolutionMapping to change them.
 */
package com.amazon.avod.content.smoothstream.quality

import com.amazon.avod.media.VideoResolution

/** Holds the bitrate/resolution cap related information for HFR content playback */
interface HighFrameRateQualityHolderInterface {
    val minimumFrameRateRendererPerformanceEvaluation: Float

    val isHFRPerformanceEvaluatorEnabled: Boolean

    val shouldApplyDynamicQualityCap: Boolean

    val shouldApplyHFRCappingLive: Boolean

    val shouldApplyHFRCappingNonLive: Boolean

    /* Frame Drop Anomaly Configs */
    val shouldTrackFrameDropBurst: Boolean

    val burstFrameDropWindowThreshold: Int

    val burstFrameDropDetectionPercentage: Float

    val shouldTrackFrameDropContinual: Boolean

    val continualFrameDropWindowThreshold: Int

    val continualFrameDropDetectionPercentage: Float

    val isSDHighFrameRateFallbackAllowed: Boolean

    val shouldReportAllFrameDropAnomalies: Boolean

    val isPlayerRestartOnHFRPerformanceAnomalyEnabled: Boolean

    val shouldRestartPlayerOnHFRDynamicCapping: Boolean

    /**
     * A read-only view for callers; the implementing object may still change it through the
     * mapping methods.
     */
    val avcBitrateResolutionMap: Map<Int, VideoResolution>

    val hevcBitrateResolutionMap: Map<Int, VideoResolution>

    fun isHighFrameRate(givenFrameRate: Float) : Boolean

    fun addBitrateResolutionMapping(bitrate: Int, width: Int, height: Int, fourCC: String)

    fun clearBitrateResolutionMapping()

    /**
     * Returns null for codecs that have no bitrate cap, so callers must handle the uncapped case.
     */
    fun getBitrateCap(fourCC: String): Int?

    fun getDynamicResolutionCap(fourCC: String): VideoResolution.ResolutionBand

    fun getStaticResolutionCap(fourCC: String): VideoResolution.ResolutionBand

    fun registerBitrateCappingUpdateListener(listener: QualityCappingUpdateListener)

    /**
     * Notifies each registered listener. Updating a cap does not trigger this by itself.
     */
    fun broadcastBitrateCappingUpdate()

    fun clearBitrateCappingUpdateListenersList()

    fun updateBitrateCap(bitrateCap: Int, fourCC: String)

    fun updateResolutionCap(resolutionCap: String, fourCC: String)

    fun isHFRPlaybackAllowedByPerfEvaluator() : Boolean

    fun disableHFRPlaybackForPerfIssues()
}
