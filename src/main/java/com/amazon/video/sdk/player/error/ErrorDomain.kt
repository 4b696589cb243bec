package com.amazon.video.sdk.player.error

/**
 * The area a [PlaybackError] comes from.
 */
enum class ErrorDomain {
    /**
     * Each PlaybackError reports exactly one of these as its errorDomain.
     */
    Network,
    ContentProtection,
    System,
    Playlist,
    Generic
}
