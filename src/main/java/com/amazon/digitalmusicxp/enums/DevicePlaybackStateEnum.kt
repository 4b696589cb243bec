package com.amazon.digitalmusicxp.enums

/**
 * Possible states for the playback state on a device
 */
public enum class DevicePlaybackStateEnum {
    /**
     * Playback state values reported for a device.
     */
    PLAYING,
    STOPPED,
    ENDED,
    DETACHED,
}
