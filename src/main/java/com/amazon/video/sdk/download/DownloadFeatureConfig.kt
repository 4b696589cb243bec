package com.amazon.video.sdk.download

/**
 * Settings of the download feature (see [DownloadFeatureConfigData]).
 */
interface DownloadFeatureConfig {
    /** Fraction (0.0 to 1.0) of a download that must be done before it may be played. */
    val minimumDownloadProgressForPlayback: Double
}
