/*
 * Adapts the metrics factory to MetricsSink. Counters from increment, incrementBy and addCounters
 * accumulate in one long-lived concurrent event until flush records and clears it. recordTimer and
 * recordCounters instead build and record their own one-off events at once.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

public class MetricsRecorder implements MetricsSink {

    public final MetricsFactory factory;
    public final MetricEvent event;

    public MetricsRecorder(Context context, String recordsingMEthod, String subRecordingMethod) {
        factory = AndroidMetricsFactoryImpl.getInstance(context);
        event = factory.createConcurrentMetricEvent(recordsingMEthod, subRecordingMethod);
        // hardcoding to record that the metrics source provides support to Dcm for Fire OS.
        event.addCounter("MAPAPP_DCMFireOS_SUPPORTED", 1.0);
        // The support counter is recorded and cleared at once, so it is reported once per instance
        // and not repeated by later flushes.
        factory.record(event);
        event.clear();
    }


    @Override
    public void flush() {
        // Clearing after recording makes each flush report only what accumulated since the
        // previous one.
        factory.record(event);
        event.clear();
    }

    @Override
    public void increment(String name) {
        event.incrementCounter(name, 1.0);
    }

    @Override
    public void incrementBy(String name, double count) {
        // Rounds to one decimal place: 2.345 gives Math.round(23.45) = 23, so 2.3 is added.
        double roundedValue = (double) Math.round(count*10)/10;
        event.incrementCounter(name, roundedValue);
    }

    @Override
    public void recordTimer(String name, String recordingMethod, long timer) {
        MetricEvent event = factory.createMetricEvent(name, recordingMethod);
        event.addTimer(recordingMethod, timer);
        factory.record(event);
    }

    @Override
    public void recordCounters(String name, String recordingMethod, String... counter) {
        MetricEvent event = factory.createMetricEvent(name, recordingMethod);
        for(String i:counter){
            event.incrementCounter(i, 1.0);
        }
        factory.record(event);
    }

    @Override
    public void addCounters(String metricKey, String... values) {
        // addCounters("k", "a", "b") adds k, k:a and k:b at 1.0 each; null values adds only k.
        event.addCounter(metricKey, 1.0);
        if (values != null) {
            for (String value : values) {
                event.addCounter(metricKey + ':' + value, 1.0);
            }
        }
    }

    @Override
    public MetricTimer2 timer(String metricKey) {
        return new MetricEventAdapter(event, metricKey);
    }


}
