/*
 * Implements the performance monitor contract with empty methods, so starting, stopping and
 * reporting have no effect and no quality level is ever restricted.
 */
package com.amazon.avod.content.performance;

import com.amazon.avod.content.ContentSessionState;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.playback.PlaybackPerformanceReport;

/**
 * No Operation PerformanceMonitor. Used when performance monitoring will be disabled.
 */
public class NoOpPerformanceMonitor implements PerformanceMonitor {
    /**
     * Ignores its arguments and stores nothing, so end and report calls need no prior begin.
     */
    @Override
    public void begin(ContentAccessor contentAccessor,
                      ContentSessionState contentSessionState,
                      StreamIndex streamIndex) {
    }

    @Override
    public void end() {
    }

    @Override
    public void setPlaybackPerformanceReport(final PlaybackPerformanceReport performanceReport) {
    }
}
