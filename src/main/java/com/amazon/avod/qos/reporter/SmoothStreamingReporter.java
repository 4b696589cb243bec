package com.amazon.avod.qos.reporter;

import com.amazon.avod.media.TimeSpan;

/**
 * Reports the smooth streaming metrics of a session: downloaded fragments, buffer fullness and the session end.
 */
public interface SmoothStreamingReporter {
    /** Reports the end of the session at {@code timeSpan}. */
    void reportSessionEnd(TimeSpan timeSpan);

    /** Reports how much is buffered ahead of playback (the lesser of audio and video), in nanoseconds. */
    void reportBufferFullnessInNanos(long bufferFullnessNanos);

    /**
     * Reports a downloaded fragment: its index, the measured bandwidth and its bitrate (kbps), its duration, how
     * long it took to download, when, and the heuristics' note on it.
     */
    void reportFragment(int fragmentIndex, int bandwidthKbps, int bitrateKbps, long fragmentDurationMillis,
            long downloadTimeMillis, TimeSpan timeSpan, String heuristicsNote);

    /** Sets the most the buffer can hold, in milliseconds, against which fullness is reported. */
    void setMaxBufferFullnessMillis(long maxBufferFullnessMillis);
}
