/*
 * Maps each metric constant to the string that toString returns, which serves as an event name or,
 * for LANGUAGE_PREFERENCE_PAGE_TYPE, as the page type.
 */
package com.amazon.music.widget.languagepreference;

/**
 * Metrics constants
 */
public enum MetricConstants {
    DONE("languagePreferenceDone"),
    CLEAR_ALL("languagePreferenceClearAll"),
    LANGUAGE_PREFERENCE_PAGE_TYPE("LANGUAGE_PREFERENCE_WINDOW"),
    SEE_LANGUAGE_PREFERENCE("languagePreference");

    private String name;

    private MetricConstants(final String metricConstant) {
        this.name = metricConstant;
    }

    public String toString() {
        return this.name;
    }
}
