/*
 * Download feature settings; the default config allows playback at 0.0 minimum download progress.
 */
package com.amazon.video.sdk.download

data class DownloadFeatureConfigData(
    override val minimumDownloadProgressForPlayback: Double
): DownloadFeatureConfig {
    companion object {
        val defaultConfig = DownloadFeatureConfigData(minimumDownloadProgressForPlayback = 0.0)
    }
}
