package com.amazon.weblab.mobile.metrics;

import com.amazon.client.metrics.common.MetricEvent;

/**
 * Mobile Weblab Metric.
 */
public class MobileWeblabMetric implements IMobileWeblabMetric {

    private MetricEvent mMetricEvent;

    /**
     * The wrapper always holds an event; a null here would only fail later, inside increment, log
     * or record.
     */
    public MobileWeblabMetric(MetricEvent metricEvent) {
        if (metricEvent == null) {
            throw new IllegalArgumentException("metricEvent cannot be null");
        }
        mMetricEvent = metricEvent;
    }

    @Override
    public MetricEvent getMetric() {
        return mMetricEvent;
    }

    @Override
    public void increment(String metricName, double value) {
        // Adds to any existing counter of this name, unlike log, which calls addCounter.
        mMetricEvent.incrementCounter(metricName, value);
    }

    /**
     * Log a Metric
     */
    @Override
    public void log(String metricName, int value) {
        mMetricEvent.addCounter(metricName, value);
    }

    /**
     * Log an Error Metric. The error message is truncated to 400 characters.
     *
     * @param countName Name of the metric.
     * @param errorMessage Message string to be truncated.
     * @param value Value of the counter.
     */
    @Override
    public void logError(String countName, String errorMessage, int value) {
        mMetricEvent.addCounter(countName, value);

        //If the error message is null, give it a default value
        if (errorMessage == null) {
            errorMessage = "null";
        }
        // Caps the message at 400 chars; a 1000-char message keeps its first 400, and one of 400
        // or fewer is kept whole.
        errorMessage = (errorMessage.length() > 400) ? errorMessage.substring(0, 400) : errorMessage;

        // The message is always stored under the fixed key "ErrorMessage", whatever countName is.
        mMetricEvent.addString("ErrorMessage", errorMessage);
    }

    /**
     * Log a timer metric.
     * @param timerName Name of the timer.
     * @param timeInMS Time recorded in milliseconds.
     */
    @Override
    public void logTime(String timerName, double timeInMS) {
        mMetricEvent.addTimer(timerName, timeInMS);
    }
}
