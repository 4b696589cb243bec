/*
 * Lowers the chosen video quality level for high-frame-rate content on devices with per-codec
 * bitrate or resolution caps. initialize stores the session context, registers with the quality
 * holder as its cap-update listener and gives the holder the manifest's bitrate-to-resolution
 * mapping. It must run before selectQuality, which reads that context. selectQuality applies the
 * bitrate cap and then the resolution cap for H.264 or H.265 levels, and update reloads the four
 * cached caps from the holder.
 */
package com.amazon.avod.content.smoothstream.quality

import com.amazon.avod.content.ContentSessionContext
import com.amazon.avod.content.smoothstream.manifest.QualityLevel
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel
import com.amazon.avod.media.VideoResolution.ResolutionBand
import com.amazon.avod.media.VideoStreamType
import com.amazon.avod.util.DLog

class HighFrameRateCappedQualitySelectionComponent constructor(private val qualityHolder: HighFrameRateQualityHolderInterface)
    : QualityCappingUpdateListener, StreamingBitrateSelectionComponent {

    /**
     * Set only in initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var contentSessionContext: ContentSessionContext
    /**
     * Caps are cached per codec at construction and re-read in update; a null bitrate cap turns
     * bitrate capping off for that codec.
     */
    private var avcDeviceBitrateCap: Int? = qualityHolder.getBitrateCap(VideoStreamType.H264.fourCC)
    private var avcDeviceResolutionCap: ResolutionBand = getResolutionCap(VideoStreamType.H264.fourCC)

    private var hevcDeviceBitrateCap: Int? = qualityHolder.getBitrateCap(VideoStreamType.H265.fourCC)
    private var hevcDeviceResolutionCap: ResolutionBand = getResolutionCap(VideoStreamType.H265.fourCC)


    init {
        DLog.logf("HFRQualityCap AVC maxBitrate $avcDeviceBitrateCap maxResolution $avcDeviceResolutionCap")
        DLog.logf("HFRQualityCap HEVC maxBitrate $hevcDeviceBitrateCap maxResolution $hevcDeviceResolutionCap")
    }

    /**
     * Returns the last video level in array order whose bitrate is at most the cap, or null if
     * none fits. For levels 2000, 4000 and 8000 in that order and a cap of 5000, it returns 4000.
     */
    private fun bitrateCappingKernel(deviceBitrateCap: Int, sortedQualityLevels: Array<QualityLevel>): QualityLevel? {
        var chosenLevel: QualityLevel? = null

        for (level in sortedQualityLevels) {
            if (level is VideoQualityLevel && level.bitrate <= deviceBitrateCap) {
                chosenLevel = level
            }
        }

        return chosenLevel
    }

    /**
     * The dynamic band replaces the static one only when dynamic capping is enabled and the
     * dynamic band satisfies or exceeds the static band's minimum width and height.
     */
    private fun getResolutionCap(fourCC: String): ResolutionBand {
        val staticCap = qualityHolder.getStaticResolutionCap(fourCC)
        val dynamicCap = qualityHolder.getDynamicResolutionCap(fourCC)

        val deviceResolutionCap: ResolutionBand

        deviceResolutionCap = if (qualityHolder.shouldApplyDynamicQualityCap && dynamicCap.satisfiesOrExceeds(staticCap.minWidth, staticCap.minHeight)) {
            dynamicCap
        } else staticCap

        return deviceResolutionCap
    }

    /**
     * Like the bitrate kernel, keeps the last video level in array order whose maximum width and
     * height do not exceed the band, or returns null.
     */
    private fun resolutionCappingKernel(deviceResolutionCap: ResolutionBand, sortedQualityLevels: Array<QualityLevel>): QualityLevel? {
        var chosenLevel: QualityLevel? = null

        for (level in sortedQualityLevels) {
            if (level is VideoQualityLevel) {
                val videoLevel = level as VideoQualityLevel?
                if (deviceResolutionCap.doesNotExceed(videoLevel!!.maxWidth, videoLevel.maxHeight)) {
                    chosenLevel = level
                }
            }
        }

        return chosenLevel
    }

    /**
     * Only H.264 and H.265 levels have caps. The kernel's pick replaces the current level only
     * when its bitrate is strictly lower, so a cap never raises quality: at current 8000 with a
     * pick of 4000 the result is 4000, and at current 3000 it stays 3000.
     */
    private fun tryBitrateCap(sortedQualityLevels: Array<QualityLevel>, currentQualityLevel: QualityLevel): QualityLevel {
        val fourCC = currentQualityLevel.fourCC
        var cappedQualityLevel = currentQualityLevel

        val bitrateCap: Int? = when (fourCC) {
            VideoStreamType.H264.fourCC -> avcDeviceBitrateCap
            VideoStreamType.H265.fourCC -> hevcDeviceBitrateCap
            else -> null
        }

        if (bitrateCap != null) {
            val chosenLevel = bitrateCappingKernel(bitrateCap, sortedQualityLevels)
            chosenLevel?.let { level ->
                if (level.bitrate < cappedQualityLevel.bitrate) {
                    DLog.devf("HFRQualityCap Heuristics $currentQualityLevel BitrateCap $level")
                    cappedQualityLevel = level
                }
            }
        }
        return cappedQualityLevel

    }

    private fun tryResolutionCap(sortedQualityLevels: Array<QualityLevel>, currentQualityLevel: QualityLevel): QualityLevel {
        val fourCC = currentQualityLevel.fourCC
        var cappedQualityLevel = currentQualityLevel

        val resolutionCap:ResolutionBand = when (fourCC) {
            VideoStreamType.H264.fourCC -> avcDeviceResolutionCap
            VideoStreamType.H265.fourCC -> hevcDeviceResolutionCap
            else -> ResolutionBand.UNKNOWN
        }

        // UNKNOWN marks codecs without a resolution cap, which are left unchanged; the pick is
        // again accepted by lower bitrate, not by comparing resolutions.
        if (resolutionCap != ResolutionBand.UNKNOWN) {
            val chosenLevel = resolutionCappingKernel(resolutionCap, sortedQualityLevels)

            chosenLevel?.let { level ->
                if (level.bitrate < cappedQualityLevel.bitrate) {
                    DLog.devf("HFRQualityCap Heuristics $currentQualityLevel ResolutionCap $level")
                    cappedQualityLevel = level
                }
            }
        }

        return cappedQualityLevel
    }

    override fun initialize(context: ContentSessionContext) {
        this.contentSessionContext = context

        // The listener list is cleared before this instance registers, so each initialize starts
        // from a single registration.
        qualityHolder.clearBitrateCappingUpdateListenersList()
        qualityHolder.registerBitrateCappingUpdateListener(this)

        val videoStream = this.contentSessionContext.manifest.videoStream
        videoStream?.let {
            val sortedQualityLevels = videoStream.getSortedQualityLevels(videoStream.index)
            // The mapping is rebuilt from every video level in the manifest, with its codec,
            // before any selection runs.
            qualityHolder.clearBitrateResolutionMapping()
            for (level in sortedQualityLevels) {
                if (level is VideoQualityLevel) {
                    qualityHolder.addBitrateResolutionMapping(level.bitrate, level.maxWidth, level.maxHeight, level.fourCC)
                }
            }
        }
    }

    override fun selectQuality(state: StreamingBitrateSelectionState,
                               currentQualityLevel: QualityLevel): QualityLevel {

        val videoStream = contentSessionContext.manifest.videoStream

        // Capping needs a video stream whose maximum frame rate the holder deems high. The two
        // nested checks then require shouldApplyHFRCappingLive for live streams and
        // shouldApplyHFRCappingNonLive otherwise.
        if (state.stream.isVideo && videoStream != null && qualityHolder.isHighFrameRate(videoStream.maxFrameRate)) {
            if (!contentSessionContext.specification.isLiveStream || qualityHolder.shouldApplyHFRCappingLive) {
                if (contentSessionContext.specification.isLiveStream || qualityHolder.shouldApplyHFRCappingNonLive) {
                    val defaultIndex = state.stream.index
                    val sortedQualityLevels = state.stream.getSortedQualityLevels(defaultIndex)

                    // Each step accepts only a strictly lower bitrate, so the result is the
                    // lowest-bitrate of the current level and the two caps' picks, with earlier
                    // candidates kept on ties.
                    var cappedQualityLevel = tryBitrateCap(sortedQualityLevels, currentQualityLevel)
                    cappedQualityLevel = tryResolutionCap(sortedQualityLevels, cappedQualityLevel)

                    return cappedQualityLevel
                }
            }
        }
        return currentQualityLevel
    }

    override fun update() {
        // Re-reading all four caps lets later selectQuality calls use new limits without
        // re-initializing.
        avcDeviceBitrateCap = qualityHolder.getBitrateCap(VideoStreamType.H264.fourCC)
        avcDeviceResolutionCap = getResolutionCap(VideoStreamType.H264.fourCC)
        hevcDeviceBitrateCap = qualityHolder.getBitrateCap(VideoStreamType.H265.fourCC)
        hevcDeviceResolutionCap = getResolutionCap(VideoStreamType.H265.fourCC)

        DLog.logf("Modified HFRQualityCap AVC maxBitrate $avcDeviceBitrateCap maxResolution $avcDeviceResolutionCap")
        DLog.logf("Modified HFRQualityCap HEVC maxBitrate $hevcDeviceBitrateCap maxResolution $hevcDeviceResolutionCap")
    }
}
