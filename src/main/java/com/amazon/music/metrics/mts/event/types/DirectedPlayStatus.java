/*
 * Directed-play flag as metric text: "true", "false", or null for UNKNOWN, so callers reading
 * getMetricValue must handle null.
 */
package com.amazon.music.metrics.mts.event.types;

public enum DirectedPlayStatus {
    DIRECTED("true"), NOT_DIRECTED("false"), UNKNOWN(null);

    private final String mMetricValue;

    DirectedPlayStatus(String mMetricValue) {
        this.mMetricValue = mMetricValue;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
