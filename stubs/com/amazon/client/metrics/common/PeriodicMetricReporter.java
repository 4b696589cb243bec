// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common;

import java.util.concurrent.TimeUnit;

/** Keeps metric events and records them at a fixed period. */
public interface PeriodicMetricReporter {
    MetricEvent createTrackedMetricEvent(String program, String source);

    void startRecordingPeriodically(long period, TimeUnit unit);
}
