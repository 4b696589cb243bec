package com.amazon.music.playback.metrics;

import java.util.Map;

/**
 * Streaming lifecycle hooks; each one receives a flat map of metric properties.
 */
public interface PlayerMetricEventCallback {

    /**
     * Called when streaming has ended.
     */
    void streamingStopped(Map<String, String> properties);

    /**
     * Called when streaming has started playback.
     */
    void streamingStarted(Map<String, String> properties);

    /**
     * Called when streaming has buffered but has not started playback.
     */
    void streamingBuffered(Map<String, String> properties);

    /**
     * Called when streaming failed to start.
     */
    void streamingFailedToStart(Map<String, String> properties);
}
