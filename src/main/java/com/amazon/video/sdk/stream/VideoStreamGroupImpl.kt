/*
 * Presents a single video stream as a stream group and keeps its quality variants in step with the
 * player's resolutions. One VideoStreamData instance serves both as activeStream and as the only
 * element of streams, so whatever updateVariants writes into it is seen through both.
 * updateVariants reduces the current resolution to the active variant and the available
 * resolutions to a deduplicated variant list.
 */
package com.amazon.video.sdk.stream

import com.amazon.avod.media.VideoResolution
import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.avod.media.playback.VideoRenderingSettings

class VideoStreamGroupImpl() : VideoStreamGroup {

    private val videoStream = VideoStreamData()

    private val type = StreamType.Video

    override val activeStream: VideoStream = videoStream

    override val streams: List<VideoStream> = listOf(videoStream)

    fun onPrepared(videoPresentation: VideoPresentation, videoRenderingSettings: VideoRenderingSettings) {}

    fun onTerminate(isDestroyed: Boolean) {}

    /**
     * A null resolution, the UNKNOWN band and any unlisted band all fall back to SD, just as
     * SUB_SD does.
     */
    fun resolveStreamQuality(resolution: VideoResolution?): VideoVariant {
        return when (resolution?.resolutionBand) {
            VideoResolution.ResolutionBand.SUB_SD -> VideoVariant.SD
            VideoResolution.ResolutionBand.HD -> VideoVariant.HD
            VideoResolution.ResolutionBand.HD_1080P -> VideoVariant.HD_1080
            VideoResolution.ResolutionBand.ULTRA_HD -> VideoVariant.UHD
            VideoResolution.ResolutionBand.UNKNOWN -> VideoVariant.SD
            else -> VideoVariant.SD
        }
    }

    fun updateVariants(currentResolution: VideoResolution?, availableResolutions: Array<VideoResolution>) {
        videoStream.activeVariant = resolveStreamQuality(currentResolution)
        // distinct keeps the first occurrence of each value in order, so bands SUB_SD, UNKNOWN, HD
        // produce [SD, HD].
        videoStream.variants = availableResolutions.map { resolution -> resolveStreamQuality(resolution) }.distinct()
    }
}
