package com.amazon.commscore.api.metrics;

/**
 * Kinds of operational metrics: a count of occurrences or a measured duration.
 */
public enum OperationalMetricType {
    /**
     * Carries a count of occurrences, never a duration.
     */
    COUNTER,
    /**
     * Carries a measured duration rather than a count.
     */
    TIMER,
}
