package com.amazon.avod.content.performance;

import com.amazon.avod.content.ContentSessionState;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.playback.PlaybackPerformanceReport;

/**
 * Interface for classes that plan to monitor playback performance and alter the active
 * quality level in response to changes in performance.
 */
public interface PerformanceMonitor {

    /**
     * Begins monitoring playback performance.
     * @param contentAccessor Downloader to use for retrieving media content.
     * @param contentSessionState Associated session state
     * @param streamIndex The media stream being monitored.
     */
    void begin(ContentAccessor contentAccessor,
               ContentSessionState contentSessionState,
               StreamIndex streamIndex);

    /**
     * Stops monitoring playback performance.
     * After end, calls to setPlaybackPerformanceReport are ignored.
     */
    void end();

    /**
     * Sets a playback performance report to asynchronously notify the monitor of playback performance.
     *
     * Calls to setPlaybackPerformanceReport will be ignored after {@link #end()} is called.
     * @param playbackPerformanceReport The performance report
     */
    void setPlaybackPerformanceReport(PlaybackPerformanceReport playbackPerformanceReport);
}
