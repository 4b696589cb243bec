package com.amazon.avod.qos.internal.metrics;

/**
 * The group a predefined {@link QoSMetric} is reported in.
 */
public enum QoSMetricType {
    /** Metrics of content and license downloads. */
    Download,
    /** Metrics of playback. */
    Playback,
    /** Metrics that belong to neither, such as app load. */
    Miscellaneous
}
