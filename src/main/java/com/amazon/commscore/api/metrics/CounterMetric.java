package com.amazon.commscore.api.metrics;

/**
 * Fixes the metric type to COUNTER and requires a unit, which TimerMetric does not take.
 */
public abstract class CounterMetric  extends OperationalMetric{

    public CounterMetric(String namespace, String name, String stringKey, String unit) {
        super(namespace, name, stringKey, unit, OperationalMetricType.COUNTER);
    }

    /**
     * Returns the current count of the counter.
     *
     * @return a long
     */
    public abstract long getCount();

    /**
     * Increment the counter by a given amount.
     *
     * @param n the amount by which the counter will be increased
     */
    public abstract void incrementCounterBy(long n);
}
