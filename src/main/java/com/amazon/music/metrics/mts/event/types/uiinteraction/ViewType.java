/*
 * Names four view shapes, each returning from getMetricValue a string spelled exactly like its
 * constant name.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

public enum ViewType {
    LANDSCAPE("LANDSCAPE"),
    PORTRAIT("PORTRAIT"),
    SQUARE("SQUARE"),
    UNDEFINED("UNDEFINED");

    private final String mMetricValue;

    ViewType(final String metricValue) {
        mMetricValue = metricValue;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
