package com.amazon.weblab.mobile.metrics;

/** A metric event of the weblab client: counters, errors and timers. */
public interface IMobileWeblabMetric {
    /**
     * Typed as Object, so callers must know the implementation's metric type to use it.
     */
    Object getMetric();

    void increment(String metricName, double value);

    void log(String metricName, int value);

    void logError(String countName, String errorMessage, int value);

    void logTime(String timerName, double timeInMS);
}
