package com.amazon.music.views.library.models

/**
 * An enumeration that refers to the state for which the UI should display.
 */
enum class DisplayState {
    /**
     * NORMAL is the default display state for rows that set none.
     */
    NORMAL,
    PLAYING,
    PAUSED,
    INSTANT_PLAYBACK,
    DISABLED,
    DEEPLINK
}
