package com.amazon.avod.playback.smoothstream;

/**
 * Read-only view of a parsed Smooth Streaming manifest.
 */
@Deprecated
public interface Manifest {
    StreamIndex[] getAvailableStreams();

    /**
     * @return the duration, in units of {@link #getTimeScale()}.
     */
    long getDuration();

    /**
     * Ticks per second. At 10,000,000, a duration of 600,000,000 is 60 seconds.
     */
    long getTimeScale();

    /**
     * @return the protection header, or null for clear content.
     */
    ProtectionHeader getProtectionHeader();
}
