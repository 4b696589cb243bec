package com.amazon.music.platform.metrics.event

/**
 * A metrics event as the platform hands it to the app's MetricsProvider: its name and the time it
 * happened (epoch milliseconds).
 */
interface MetricsWrapper {
    /**
     * The event name the app's MetricsProvider receives.
     */
    val metricsEventName: String
    /**
     * Epoch milliseconds when the event was created.
     */
    val timeStamp: Long
}
