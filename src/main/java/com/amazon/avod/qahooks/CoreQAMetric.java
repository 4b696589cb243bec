package com.amazon.avod.qahooks;

/**
 * QA hooks Metrics that are reported by core functions.
 */
public enum CoreQAMetric implements QALog.QALoggableMetric {
    /** Time at which the event was logged. */
    TIMESTAMP("timestamp"),

    /** Used when a metric is logged without a metric key. */
    NONE("none"),

    /** Name of the QA feature that was activated or deactivated. */
    FEATURE("feature"),

    /** Whether the QA feature or hook is enabled. */
    ENABLED("enabled");

    private final String mIdentifier;

    private CoreQAMetric(final String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public QALog.QALoggableMetric getQAMetric() {
        // Each constant is its own QA metric.
        return this;
    }

    @Override
    public String toString() {
        // Returns the lower-case identifier, not the constant name. For example, TIMESTAMP gives
        // "timestamp".
        return mIdentifier;
    }
}
