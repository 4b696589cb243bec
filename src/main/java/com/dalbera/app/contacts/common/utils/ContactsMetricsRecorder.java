/*
 * Records named counter metrics through the injected metrics service, labelling each one with the
 * simple name of the class that records it.
 */
package com.dalbera.app.contacts.common.utils;

import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;
import com.amazon.commscore.api.metrics.CounterMetric;

import java.util.HashMap;
import java.util.Map;

public class ContactsMetricsRecorder {

    private final AlexaCommsCoreMetricsService metricsService;

    public ContactsMetricsRecorder(AlexaCommsCoreMetricsService alexaCommsCoreMetricsService) {
        this.metricsService = alexaCommsCoreMetricsService;
    }

    /**
     * Each call creates a new counter with an empty dimension map and records it at once.
     * recorderClass must be non-null.
     */
    public void recordCounter(String metricName, Class recorderClass) {
        Map<String, Object> dimensions = new HashMap<>();
        CounterMetric counter = metricsService.createCounter(metricName, recorderClass.getSimpleName(), dimensions);
        metricsService.recordCounter(counter);
    }
}
