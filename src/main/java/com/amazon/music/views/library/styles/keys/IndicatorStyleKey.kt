package com.amazon.music.views.library.styles.keys

/**
 * This represents possible predefined styles for playback and download indicators
 */
enum class IndicatorStyleKey(val key: String) {
    /**
     * The same style set covers both the playback and the download indicators.
     */
    PLAYBACK("Playback"),
    DOWNLOAD("Download")
}
