package com.amazon.music.media.auto.util

/**
 * Latency code page Uri used in Latency metrics
 */
enum class LatencyCodePageUri(
    val URI: String
) {
    /**
     * Kept as a fixed value so that metrics from every home page variant share one page uri.
     */
    MEDIA_BROWSER_HOME("media-browser-home"),
    MEDIA_BROWSER_LIBRARY("media-browser-library")
}
