package com.amazon.commscore.api.metrics;

/**
 * Fixes the type to TIMER and uses the constructor that takes no unit.
 */
public abstract class TimerMetric extends OperationalMetric{

    public TimerMetric(String namespace, String name, String stringKey) {
        super(namespace, name, stringKey, OperationalMetricType.TIMER);
    }

    /**
     * Get the elapsed time of the {@link TimerMetric}.
     *
     * @return Elapsed time of the {@link TimerMetric}.
     */
    public abstract long getElapsedTime();

    /**
     * Stops the {@link TimerMetric}.
     */
    public abstract void finishTimer();
}
