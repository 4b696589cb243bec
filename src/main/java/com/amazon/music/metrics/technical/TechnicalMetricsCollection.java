package com.amazon.music.metrics.technical;

import com.amazon.client.metrics.common.MetricEvent;

import java.util.Objects;

/**
 * Represents a collection of technical metrics.
 * 
 * The technical metrics collection is responsible for managing and
 * populating data to a {@link MetricEvent}
 */
public class TechnicalMetricsCollection {

    private MetricEvent metricEvent;

    /**
     * Constructor
     *
     * @param metricEvent
     *       the metric event to be populated with data
     */
    TechnicalMetricsCollection(final MetricEvent metricEvent) {
        // Every collection is backed by a real event, even in no-op mode, where a null-object
        // event is used. The methods below therefore never need a null check.
        Objects.requireNonNull(metricEvent, "MetricEvent cannot be null");
        this.metricEvent = metricEvent;
    }

    /**
     * Increments a counter metric in the underlying MetricEvent
     *
     * @param counter
     *          the name of the counter metric to increment
     * @param value
     *          the value to increment the counter by
     */
    public void incrementCounter(final String counter, final double value) {
        // The call is passed straight through, so the underlying MetricEvent decides how names and
        // values behave.
        metricEvent.incrementCounter(counter, value);
    }

    /**
     * Starts a timer metric in the underlying MetricEvent
     *
     * @param timer
     *          the name of the timer metric to start
     */
    public void startTimer(final String timer) {
        metricEvent.startTimer(timer);
    }

    /**
     * Stops a timer metric in the underlying MetricEvent
     *
     * @param timer
     *          the name of the timer metric to stop
     */
    public void stopTimer(final String timer) {
        metricEvent.stopTimer(timer);
    }
}
