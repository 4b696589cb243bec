/*
 * Serves as one process-wide holder for high-frame-rate playback settings and the per-codec
 * bitrate and resolution caps. Most settings are copied once from HighFrameRateQualityConfig. The
 * dynamic caps and the HFR-allowed flag stay in updatable config values: the update methods write
 * them, and the getters read them on every call. getBitrateCap combines the static and dynamic
 * caps with min. Separate AVC and HEVC maps record the resolution for each bitrate. Registered
 * listeners are notified only when broadcastBitrateCappingUpdate is called, which none of the
 * update methods here does.
 */
package com.amazon.avod.content.smoothstream.quality

import com.amazon.avod.media.ExternalFourCCMapper
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.VideoResolution
import com.amazon.avod.media.VideoResolution.ResolutionBand
import com.amazon.avod.media.VideoStreamType
import com.amazon.avod.util.DLog
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

/** Holds the bitrate/resolution cap related information for HFR content playback */
object HighFrameRateQualityHolder : HighFrameRateQualityHolderInterface {

    /**
     * Each plain property below is read from config once, when the object is first initialized,
     * and keeps that value afterwards.
     */
    private val config = HighFrameRateQualityConfig

    override val minimumFrameRateRendererPerformanceEvaluation: Float =
        config.minimumFrameRateRendererPerformanceEvaluation

    override val isHFRPerformanceEvaluatorEnabled: Boolean =
        config.isHFRPerformanceEvaluatorEnabled

    /**
     * Threshold used to define lower limit of the frame rate to be considered as an HFR.
     */
    private val highFrameRateThreshold = config.highFrameRateThreshold

    override val shouldApplyDynamicQualityCap = config.shouldApplyDynamicQualityCap

    override val shouldApplyHFRCappingLive = config.shouldApplyHFRCappingLive

    override val shouldApplyHFRCappingNonLive = config.shouldApplyHFRCappingNonLive

    /* Frame Drop Anomaly Configs */
    override val shouldTrackFrameDropBurst = config.shouldTrackFrameDropBurst

    /**
     * Not declared in the interface, so callers reach it only through this object directly.
     */
    val burstFrameDropWindowLength: TimeSpan = config.burstFrameDropWindowLength

    override val burstFrameDropWindowThreshold = config.burstFrameDropWindowThreshold

    override val burstFrameDropDetectionPercentage = config.burstFrameDropDetectionPercentage

    override val shouldTrackFrameDropContinual = config.shouldTrackFrameDropContinual

    /**
     * Like the burst window length, this is reachable only through the object, not the interface.
     */
    val continualFrameDropWindowLength: TimeSpan = config.continualFrameDropWindowLength

    override val continualFrameDropWindowThreshold = config.continualFrameDropWindowThreshold

    override val continualFrameDropDetectionPercentage =
            config.continualFrameDropDetectionPercentage

    override val isSDHighFrameRateFallbackAllowed = config.isSDHighFrameRateFallbackAllowed

    override val shouldReportAllFrameDropAnomalies = config.shouldReportAllFrameDropAnomalies

    override val isPlayerRestartOnHFRPerformanceAnomalyEnabled =
            config.isPlayerRestartOnHFRPerformanceAnomalyEnabled

    override val shouldRestartPlayerOnHFRDynamicCapping = config.shouldRestartPlayerOnHFRDynamicCapping

    /**
     * A plain list that allows duplicates; entries leave it only through
     * clearBitrateCappingUpdateListenersList.
     */
    private val QUALITY_CAPPING_UPDATE_LISTENERS_LIST = ArrayList<QualityCappingUpdateListener>()

    /**
     * Order of initialization matters: this must run after the configs above are defined.
     * Resets the dynamic caps whenever the clear state config changes.
     */
    init {
        // The internal copy stores the last seen clear-state value, so the reset runs once per
        // change. A later initialization that sees the same value skips it.
        if (config.clearStateInternalConfig.value != config.clearStateConfig) {
            config.clearStateInternalConfig.updateValue(config.clearStateConfig)
            clearDynamicQualityCappingConfigs()
        }
    }

    /**
     * Puts both codecs back to the uncapped bitrate and the ULTRA_HD resolution string, and allows
     * HFR playback again.
     */
    private fun clearDynamicQualityCappingConfigs() {
        // 50 * 1000 * 1000 = 50,000,000, the value used here to mean no bitrate cap.
        val noCap = 50 * 1000 * 1000

        config.avcHfrDynamicStreamingBitrateCap.updateValue(noCap)
        config.hevcHfrDynamicStreamingBitrateCap.updateValue(noCap)
        config.avcHfrDynamicStreamingResolutionCap.updateValue(
                "ULTRA_HD"
        )
        config.hevcHfrDynamicStreamingResolutionCap.updateValue(
                "ULTRA_HD"
        )
        config.isHFRPlaybackAllowedByPerfEvaluator.updateValue(
                true
        )
    }

    /**
     * Keyed by bitrate. Adding the same bitrate again replaces the earlier resolution.
     */
    override val avcBitrateResolutionMap: MutableMap<Int, VideoResolution> = ConcurrentHashMap()

    override val hevcBitrateResolutionMap: MutableMap<Int, VideoResolution> = ConcurrentHashMap()

    override fun isHighFrameRate(givenFrameRate: Float): Boolean {
        // The comparison is inclusive, so a frame rate exactly equal to the threshold counts as
        // HFR.
        return givenFrameRate >= highFrameRateThreshold
    }

    override fun addBitrateResolutionMapping(bitrate: Int, width: Int, height: Int, fourCC: String) {
        // The fourCC must exactly equal the H264 or H265 fourCC string. Any other value is ignored
        // without logging.
        if (fourCC == VideoStreamType.H264.fourCC) {
            avcBitrateResolutionMap[bitrate] = VideoResolution(width, height)
        } else if (fourCC == VideoStreamType.H265.fourCC) {
            hevcBitrateResolutionMap[bitrate] = VideoResolution(width, height)
        }
    }

    override fun clearBitrateResolutionMapping() {
        avcBitrateResolutionMap.clear()
        hevcBitrateResolutionMap.clear()
    }

    /* HFR bitrate capping */
    override fun getBitrateCap(fourCC: String) : Int? {
        // Unlike the update methods, this maps the fourCC through ExternalFourCCMapper rather than
        // comparing strings directly.
        val streamType = ExternalFourCCMapper.mapVideoCodecToStreamType(fourCC)
        val noCap = 50 * 1000 * 1000
        // For example, a static cap of 8,000,000 and a dynamic cap of 5,000,000 give 5,000,000.
        // With dynamic capping off, the result is min(static, 50,000,000). Codecs other than H264
        // and H265 return null.
        return when (streamType) {
            VideoStreamType.H264 -> min(
                    config.avcHfrStaticStreamingBitrateCap,
                    if (shouldApplyDynamicQualityCap) config.avcHfrDynamicStreamingBitrateCap.value else noCap
            )
            VideoStreamType.H265 -> min(
                    config.hevcHfrStaticStreamingBitrateCap,
                    if (shouldApplyDynamicQualityCap) config.hevcHfrDynamicStreamingBitrateCap.value else noCap
            )
            else -> null
        }
    }

    /**
     * Reads the current dynamic string on every call. valueOf needs the exact enum constant name,
     * so an unmatched string is logged and becomes UNKNOWN, as do unsupported codecs.
     */
    override fun getDynamicResolutionCap(fourCC: String): ResolutionBand {
        val streamType = ExternalFourCCMapper.mapVideoCodecToStreamType(fourCC)
        return when (streamType) {
            VideoStreamType.H264 -> config.avcHfrDynamicStreamingResolutionCap
            VideoStreamType.H265 -> config.hevcHfrDynamicStreamingResolutionCap
            else -> null
        }?.let {
            try {
                ResolutionBand.valueOf(it.value)
            } catch (e: IllegalArgumentException) {
                DLog.exceptionf(e, "No valid mapping for given resolution $it")
                ResolutionBand.UNKNOWN
            }
        } ?: ResolutionBand.UNKNOWN
    }

    /**
     * Same parsing as the dynamic cap, but the static config value is a plain string fixed in
     * config rather than an updatable value.
     */
    override fun getStaticResolutionCap(fourCC: String): ResolutionBand {
        val streamType = ExternalFourCCMapper.mapVideoCodecToStreamType(fourCC)
        return when (streamType) {
            VideoStreamType.H264 -> config.avcHfrStaticStreamingResolutionCap
            VideoStreamType.H265 -> config.hevcHfrStaticStreamingResolutionCap
            else -> null
        }?.let {
            try {
                ResolutionBand.valueOf(it)
            } catch (e: IllegalArgumentException) {
                DLog.exceptionf(e, "No valid mapping for given resolution $it")
                ResolutionBand.UNKNOWN
            }
        } ?: ResolutionBand.UNKNOWN
    }

    override fun registerBitrateCappingUpdateListener(listener: QualityCappingUpdateListener) {
        // Registering the same listener twice means it is notified twice per broadcast.
        QUALITY_CAPPING_UPDATE_LISTENERS_LIST.add(listener)
    }

    override fun broadcastBitrateCappingUpdate() {
        // Listeners are called in registration order on the calling thread. An exception from one
        // stops the rest from being called.
        QUALITY_CAPPING_UPDATE_LISTENERS_LIST.forEach { listener ->
            listener.update()
        }
    }

    override fun clearBitrateCappingUpdateListenersList() {
        QUALITY_CAPPING_UPDATE_LISTENERS_LIST.clear()
    }

    /**
     * Writes only the dynamic cap. getBitrateCap still takes the min with the static cap, so a
     * dynamic value above the static cap has no effect.
     */
    override fun updateBitrateCap(bitrateCap: Int, fourCC: String) {
        DLog.logf("HFRQuality performanceCappedBitrate $bitrateCap for $fourCC")
        if (fourCC == VideoStreamType.H264.fourCC) {
            config.avcHfrDynamicStreamingBitrateCap.updateValue(bitrateCap)
        } else if (fourCC == VideoStreamType.H265.fourCC) {
            config.hevcHfrDynamicStreamingBitrateCap.updateValue(bitrateCap)
        }
    }

    /**
     * The string is stored without being checked. A name that matches no ResolutionBand shows up
     * later as UNKNOWN from getDynamicResolutionCap.
     */
    override fun updateResolutionCap(resolutionCap: String, fourCC: String) {
        DLog.logf("HFRQuality performanceCappedResolution $resolutionCap for $fourCC")
        if (fourCC == VideoStreamType.H264.fourCC) {
            config.avcHfrDynamicStreamingResolutionCap.updateValue(resolutionCap)
        } else if (fourCC == VideoStreamType.H265.fourCC) {
            config.hevcHfrDynamicStreamingResolutionCap.updateValue(resolutionCap)
        }
    }

    override fun isHFRPlaybackAllowedByPerfEvaluator() : Boolean =
            config.isHFRPlaybackAllowedByPerfEvaluator.value

    /**
     * Within this object, the flag returns to true only through clearDynamicQualityCappingConfigs,
     * which runs during initialization when the clear-state config changes.
     */
    override fun disableHFRPlaybackForPerfIssues() {
        config.isHFRPlaybackAllowedByPerfEvaluator.updateValue(false)
    }
}
