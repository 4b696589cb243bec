/*
 * Lists the player event types, each carrying the wire name that is sent as the event name instead
 * of the enum constant's own name.
 */
package com.amazon.music.voice.emp.events

/**
 * Enum for valid external media player event types.
 */
enum class EMPEvent(val eventName: String) {
    PLAYBACK_STARTED("PlaybackStarted"),
    PLAYBACK_STOPPED("PlaybackStopped"),
    PLAYBACK_SESSION_STARTED("PlaybackSessionStarted"),
    PLAYBACK_SESSION_ENDED("PlaybackSessionEnded"),
    TRACK_CHANGED("TrackChanged"),
    PLAYBACK_NEXT("PlaybackNext"),
    PLAYBACK_PREVIOUS("PlaybackPrevious"),
    PLAY_MODE_CHANGED("PlayModeChanged")
}
