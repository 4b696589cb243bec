package com.amazon.music.metrics.mts.event.types;

/**
 * This enumeration defines the possible responses
 * which can be given by the user to a streaming concurrency check
 */
public enum StreamingConcurrencyResponse {
    /**
     * The metric values here match the constant names exactly, so name() and getMetricValue() give
     * the same string for both responses.
     */
    ACCEPT("ACCEPT"),
    CANCEL("CANCEL");

    private final String mMetricValue;

    private StreamingConcurrencyResponse(final String metricValue) {
        mMetricValue = metricValue;
    }

    /**
     * @return the metricValue
     */
    public String getMetricValue() {
        return mMetricValue;
    }
}
