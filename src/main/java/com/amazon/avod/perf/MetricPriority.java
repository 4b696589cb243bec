package com.amazon.avod.perf;

/**
 * How urgently a metric is sent: HIGH metrics go out with the next upload, NORMAL ones in the regular batches.
 */
public enum MetricPriority {
    /**
     * Declared in rising urgency, so compareTo ranks NORMAL below HIGH.
     */
    NORMAL,
    HIGH
}
