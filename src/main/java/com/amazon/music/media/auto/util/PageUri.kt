package com.amazon.music.media.auto.util

/**
 *  The class to store page uri
 */
enum class PageUri(
    val URI: String
) {
    /**
     * LatencyTrackUtil matches this value as a substring of page uris.
     */
    HOME("home")
}
