package com.amazon.avod.metrics.pmet;

/**
 * The download component, as the source of the metrics it reports.
 */
public enum DownloadMetricComponent implements MetricSource {
    /**
     * The only value, so every download metric reports this one source.
     */
    DOWNLOADS
}
