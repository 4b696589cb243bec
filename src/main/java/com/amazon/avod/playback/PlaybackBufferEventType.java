package com.amazon.avod.playback;

/**
 * Why playback is buffering.
 */
public enum PlaybackBufferEventType {
    /** Filling the buffer before playback first starts. */
    INITIAL_LOADING,
    /** Refilling the buffer after a seek. */
    SEEK,
    /** The buffer ran dry while playing. */
    UNEXPECTED,
    /** A live stream waits for the keys of a rotated license. */
    LIVE_KEY_ROTATION,
    /** A live stream refills the buffer after moving to another origin. */
    LIVE_ORIGIN_FAILOVER
}
