package com.amazon.avod.metrics.pmet;

/**
 * The player component, as the source of the metrics it reports.
 */
public enum PlayerMetricComponent implements MetricSource {
    /**
     * The only value, so every player metric reports this one source.
     */
    PLAYBACK
}
