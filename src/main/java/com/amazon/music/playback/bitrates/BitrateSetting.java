package com.amazon.music.playback.bitrates;

/** Enum for storing the possible bitrate settings for a device. */
public enum BitrateSetting {
    LOW,    // Always use the lowest bitrate.
    MEDIUM, // Always use medium bitrate.
    HIGH,   // Always use highest bitrate.
    /**
     * AUTO has no ManifestBitrate counterpart and is resolved at query time.
     */
    AUTO,    // Determine stream quality dynamically
    KATANA   // Always use Katana bitrate
}
