package com.amazon.avod.playback.sye

import com.amazon.avod.media.MediaQuality
import com.amazon.avod.media.VideoResolution
import com.amazon.avod.util.SyeConfig

/**
 * Computes the height limit for Sye playback from config, display and user quality.
 */
open class SyeVideoResolutionCap(private val config: SyeConfig) {
    /** The resolution cap based on the display (e.g. 1920x1080=1080p) */
    private var mDisplayResolution: VideoResolution.ResolutionBand? = null
    /** The resolution cap based on the user's preference, if known */
    private var mPreferredMediaQuality: MediaQuality? = null

    private val highFrameRateResolutionCap: VideoResolution.ResolutionBand =
        VideoResolution(config.maxHFRDisplayWidth, config.maxHFRDisplayHeight).resolutionBand

    /**
     * Maps a quality to a height cap; null, HIGH and HIGHEST give Int.MAX_VALUE so they never
     * lower the minimum.
     */
    private fun mapFrom(mediaQuality: MediaQuality?): Int {
        var output = Int.MAX_VALUE
        mediaQuality?.let {
            when (it) {
                MediaQuality.LOWEST -> output = config.maxResolutionHeightMediaQualityLowest
                MediaQuality.LOW -> output = config.maxResolutionHeightMediaQualityLow
                MediaQuality.MEDIUM -> output = config.maxResolutionHeightMediaQualityMedium
                MediaQuality.HIGH, MediaQuality.HIGHEST -> {} // No cap
            }
        }
        return output
    }

    val maxResolutionHeight: Int
        /**
         * Returns the max resolution height, the lowest of:
         *
         * (1) The high frame rate resolution cap from the configuration
         * (2) The resolution of the associated display, if known
         * (3) The cap based on the user-selected media quality, if known
         */
        get() {
            // The minimum height of the HFR band, not the configured height itself; 1920x1080
            // gives the 1080p band's minHeight.
            val maxHeight = highFrameRateResolutionCap.minHeight

            // Unknown display or quality contribute Int.MAX_VALUE, so the HFR cap always bounds
            // the result. Example: HFR 1080, display 720, LOW gives min(1080, 720, LOW cap).
            return minOf(
                maxHeight,
                // Limit based on display resolution
                mDisplayResolution?.minHeight ?: Int.MAX_VALUE,
                // Limit based on user preferences
                mapFrom(mPreferredMediaQuality)
            )
        }
}
