package com.amazon.mp3.view.stage.overlay

/**
 * Represents the types of overlays that are delivered to the (controlling) presenter.
 */
enum class OverlayType {
    /**
     * The partial and full-screen variants are separate types for lyrics and Xray.
     */
    LYRICS_PARTIAL,
    LYRICS_FULLSCREEN,
    XRAY_PARTIAL,
    XRAY_FULLSCREEN,
    CASTING,
    PLAY_QUEUE,
    ALBUM_ART
}
