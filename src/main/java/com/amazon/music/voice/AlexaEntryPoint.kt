package com.amazon.music.voice

/**
 * Represents an entry point to invoke the Alexa experience.
 */
enum class AlexaEntryPoint {
    /**
     * Records which surface started the Alexa experience. UNKNOWN covers any other source.
     */
    WAKE_WORD,
    BOTTOM_BAR,
    NOW_PLAYING_AUDIO,
    NOW_PLAYING_VIDEO,
    WIDGET,
    SPLASH_SCREEN,
    UNKNOWN
}
