package com.amazon.music.media.auto.util

/**
 * Helper for tracking latency
 */
object LatencyTrackUtil {
    /**
     * Page URIs that contain the home page URI are consolidated
     * to "media-browser-home".
     *
     * If not a special case we just return the original pageUri as is.
     *
     * @param pageUri - The PageUri which may contain a unique id token
     */
    fun convertlatencyCodePageUri(pageUri: String): String {
        // A substring match, so any uri containing "home", for example "home-123", maps to
        // "media-browser-home".
        return if (pageUri.contains(PageUri.HOME.URI)) {
            LatencyCodePageUri.MEDIA_BROWSER_HOME.URI
        } else {
            pageUri
        }
    }
}
