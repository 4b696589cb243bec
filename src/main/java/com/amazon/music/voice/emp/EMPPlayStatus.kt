/*
 * Two states of external media playback: preparing, or playback started.
 */
package com.amazon.music.voice.emp

enum class EMPPlayStatus {
    PREPARING,
    PLAYBACK_STARTED
}
