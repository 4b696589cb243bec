/*
 * Maps activity id kinds to the strings used in metrics, with a lookup from a metric string back
 * to its constant.
 */
package com.amazon.music.metrics.mts.event.types;

public enum ActivityIdType {
    SEARCH_SUGGESTION_ID("searchSuggestionId");

    private final String metricValue;

    ActivityIdType(String metricValue) {
        this.metricValue = metricValue;
    }

    /**
     * Returns null both for null input and for any string matching no metric value; matching is
     * exact and case-sensitive, so "SearchSuggestionId" gives null.
     */
    public static ActivityIdType fromString(String input) {
        if (input == null) {
            return null;
        }
        for (ActivityIdType value : values()) {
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
