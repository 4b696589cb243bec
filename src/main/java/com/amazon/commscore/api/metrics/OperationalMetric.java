/*
 * Adds a fixed metric kind to BaseMetric. CounterMetric passes COUNTER together with a unit, and
 * TimerMetric passes TIMER with no unit. getType reports the kind given at construction.
 */
package com.amazon.commscore.api.metrics;

public class OperationalMetric  extends BaseMetric<OperationalMetric> {
    private OperationalMetricType type;

    protected OperationalMetric(String namespace, String name, String stringKey, OperationalMetricType type) {
        super(namespace, name, stringKey);
        this.type = type;
    }

    protected OperationalMetric(String namespace, String name, String stringKey, String unit, OperationalMetricType type) {
        super(namespace, name, stringKey, unit);
        this.type = type;
    }

    public OperationalMetricType getType() {
        return type;
    }
}
