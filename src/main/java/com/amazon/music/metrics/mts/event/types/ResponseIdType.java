/*
 * Response id kinds and their metric strings, with a lookup from a metric string back to its
 * constant.
 */
package com.amazon.music.metrics.mts.event.types;

public enum ResponseIdType {
    INSTANT_SEARCH_ID("instantSearchId");

    private final String metricValue;

    ResponseIdType(String metricValue) {
        this.metricValue = metricValue;
    }

    /**
     * Returns null for null input and for any unmatched string, such as "InstantSearchId" with
     * different case.
     */
    public static ResponseIdType fromString(String input) {
        if (input == null) {
            return null;
        }
        for (ResponseIdType value : values()) {
            if (input.equals(value.metricValue)) {
                return value;
            }
        }
        return null;
    }

    public String getMetricValue() {
        return metricValue;
    }
}
