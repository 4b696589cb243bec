// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common;

/** Makes metric events and records them. */
public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    void record(MetricEvent event);

    /** Records the event with the given priority on the given channel. */
    void record(MetricEvent event, Priority priority, Channel channel);
}
