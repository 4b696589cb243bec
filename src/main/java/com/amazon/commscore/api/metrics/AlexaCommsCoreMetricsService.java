package com.amazon.commscore.api.metrics;

import java.util.Map;

public interface AlexaCommsCoreMetricsService {
    /**
     * Creates a counter that gets incremented by a defined amount.
     *
     * @param registry        the overarching registry that is associated with the metric
     * @param name            the name of the metric
     * @param baseRequestData additional data attached to the metric
     * @return Counter the counter that can be incremented by a defined value
     */
    CounterMetric createCounter(String registry, String name, Map<String, Object> baseRequestData);

    /**
     * Records a counter that gets incremented by a defined amount.
     * @param returnedCounterMetric Metric returned by createCounter
     */
    void recordCounter(CounterMetric returnedCounterMetric);

    /**
     * Creates a timer metric.
     *
     * @param registry        the overarching registry that is associated with the metric
     * @param name            the name of the metric
     * @param timeoutMillis   The timeout milliseconds
     * @param baseRequestData additional data attached to the metric
     * @return a Java object representing the metric
     */
    TimerMetric createTimer(String registry, String name, long timeoutMillis, boolean autoCascade, Map<String, Object> baseRequestData);

    /**
     * Records a timer metric.
     *
     * @param returnedTimerMetric Metric returned by createTimer
     */
    void recordTimer(TimerMetric returnedTimerMetric);
    /**
     * Records a metric occurrence simply whether or not it is an occurrence
     * @param registryName    the overarching registry that is associated with the metric
     * @param name            the name of the metric
     * @param baseRequestData additional data attached to the metric
     */
    void recordOccurrence(String registryName, String name, boolean useRuntimeRel, Map<String, Object> baseRequestData);
}
