package com.amazon.avod.qos.reporter.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qos.reporter.SmoothStreamingReporter;

/**
 * Smooth Streaming Reporter no-op implementation.
 */
public class SmoothStreamingNoOpReporter implements SmoothStreamingReporter {

    /**
     * Every method is empty, so callers can report without checking whether smooth streaming
     * reporting is on.
     */
    @Override
    public void reportSessionEnd(TimeSpan timeSpan) {
        // This reporter does nothing.
    }

    @Override
    public void reportBufferFullnessInNanos(long bufferFullnessNanos) {
        // This reporter does nothing.
    }

    @Override
    public void reportFragment(int fragmentIndex, int bandwidthKbps, int bitrateKbps,
            long fragmentDurationMillis, long downloadTimeMillis, TimeSpan timeSpan, String heuristicsNote) {
        // This reporter does nothing.
    }

    @Override
    public void setMaxBufferFullnessMillis(long maxBufferFullnessMillis) {
        // This reporter does nothing.
    }
}
