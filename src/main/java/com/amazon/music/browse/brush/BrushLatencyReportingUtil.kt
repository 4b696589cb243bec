/*
 * Maps a page URI to a PageLoadLatencyCode using ordered substring tests, then records the given
 * latency leg for that code through LatencyTracker. A URI that matches no test is logged as an
 * error and nothing is tracked. The object holds no state beyond its logger, so calls are
 * independent.
 */
package com.amazon.music.browse.brush

import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object BrushLatencyReportingUtil {
    private val LOG: Logger = LoggerFactory.getLogger(BrushLatencyReportingUtil::class.java)

    /**
     * Matching is by substring, and the first branch that matches wins, so order decides the code.
     * For example "recommendation/home" maps to SEE_MORE, and "media-browser-home" is tested before
     * "home" so it keeps its own code.
     */
    fun trackLatency(uri: String, latencyLeg: LatencyTrackingLeg) {
        // This stays null only when no branch below matches, and the check after the when relies
        // on that.
        var latencyInfo: PageLoadLatencyCode? = null
        when {
            // Any URI containing "recommendation" is SEE_MORE whatever else it contains, for
            // example "artist/recommendation".
            uri.contains("recommendation") -> {
                latencyInfo = PageLoadLatencyCode.SEE_MORE
            }
            uri.contains("media-browser-home") -> {
                latencyInfo = PageLoadLatencyCode.MEDIA_BROWSER_HOME
            }
            // The media-browser-home branch above must stay first, because "home" would also match
            // that URI.
            uri.contains("home") -> {
                latencyInfo = PageLoadLatencyCode.HOME
            }
            uri.contains("find") -> {
                latencyInfo = PageLoadLatencyCode.FIND
            }
            uri.contains("artist") -> {
                latencyInfo = PageLoadLatencyCode.ARTIST_DETAIL
            }
            uri.contains("album") -> {
                latencyInfo = PageLoadLatencyCode.ALBUM_DETAIL
            }
            uri.contains("playlists") -> {
                latencyInfo = PageLoadLatencyCode.PLAYLISTS
            }
            uri.contains("profile") -> {
                latencyInfo = PageLoadLatencyCode.PROFILE
            }
            uri.contains("videos") -> {
                latencyInfo = PageLoadLatencyCode.VIDEOS
            }
            uri.contains("uhd") -> {
                latencyInfo = PageLoadLatencyCode.UHD
            }
            // This is a plain substring test, so any URI containing the characters "3d" that
            // reaches this branch, such as an id with those digits in it, gets THREE_D.
            uri.contains("3d") -> {
                latencyInfo = PageLoadLatencyCode.THREE_D
            }
            uri.contains("genre") -> {
                latencyInfo = PageLoadLatencyCode.GENRE
            }
            // "new" is a broad substring, so any URI not caught above that contains it, for
            // example "newsletter", maps to NEW_RELEASES.
            uri.contains("new") -> {
                latencyInfo = PageLoadLatencyCode.NEW_RELEASES
            }
            uri.contains("popular") -> {
                latencyInfo = PageLoadLatencyCode.CHARTS
            }
            uri.contains("ra360") -> {
                latencyInfo = PageLoadLatencyCode.RA360
            }
            uri.contains("atmos") -> {
                latencyInfo = PageLoadLatencyCode.ATMOS
            }
            uri.contains("album") -> {
                latencyInfo = PageLoadLatencyCode.ALBUM_DETAIL
            }
            uri.contains("carmode") -> {
                latencyInfo = PageLoadLatencyCode.CAR_MODE
            }
            uri.contains("media-browser-library") -> {
                latencyInfo = PageLoadLatencyCode.MEDIA_BROWSER_LIBRARY
            }
        }
        // For example, "settings" matches no branch, so the leg is dropped and only this error
        // line records it.
        if (latencyInfo == null) {
            LOG.error("Error reporting latency leg: $latencyLeg for pageUri: $uri")
            return
        }
        LOG.debug("reporting latency leg: $latencyLeg for pageUri: $uri with latency code: " + latencyInfo.latencyCode)
        // The descriptor pairs the caller's leg with the chosen page code. Tracking only happens
        // once a code was found.
        LatencyTracker.track(LatencyEventDescriptor(latencyLeg, latencyInfo))
    }
}
