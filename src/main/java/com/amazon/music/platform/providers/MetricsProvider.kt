package com.amazon.music.platform.providers

import com.amazon.music.platform.metrics.event.LatencyWrapper
import com.amazon.music.platform.metrics.event.MetricsWrapper

public interface MetricsProvider : InterfaceProvider {
    /**
     * Sends a metrics event.
     *
     * @param metricsWrapper The item that contains the metrics to send.
     */
    public fun sendMetricsEvent(metricsWrapper: MetricsWrapper)

    /**
     * Tracks the latency of an event.
     *
     * @param latencyWrapper An item that contains the latency that occurred.
     */
    public fun trackLatency(latencyWrapper: LatencyWrapper)
}
