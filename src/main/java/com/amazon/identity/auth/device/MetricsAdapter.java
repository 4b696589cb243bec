/*
 * Maps the MetricsSink calls onto a metrics factory and one concurrent event built in the
 * constructor. Values, counter groups, increments and timers made here all accumulate in that
 * shared event and are sent only when flush records it and then clears it. The per-call counter
 * and timer methods instead create, fill and record a separate event straight away.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

public class MetricsAdapter implements MetricsSink {
    public final MetricsFactory factory;
    public final MetricEvent event;

    /**
     * For example, 2.46 becomes 24.6, which rounds to 25 and is divided back to 2.5 before being
     * added.
     */
    @Override
    public void recordValue(String name, double value) {
        // rounded to one decimal place
        this.event.incrementCounter(name, ((double) Math.round(value * 10.0d)) / 10.0d);
    }

    @Override
    public MetricTimer2 createTimer(String name) {
        return new MetricTimerImpl(this.event, name);
    }

    @Override
    public void recordCounterGroup(String name, String... values) {
        // The group name is counted once, then once more per value as name:value. For example,
        // ("Auth", "a", "b") adds Auth, Auth:a and Auth:b. A null values array adds only the group
        // counter.
        this.event.addCounter(name, 1.0d);
        if (values != null) {
            for (String value : values) {
                MetricEvent metricEvent = this.event;
                StringBuilder counterName = new StringBuilder();
                counterName.append(name);
                counterName.append(":");
                counterName.append(value);
                metricEvent.addCounter(counterName.toString(), 1.0d);
            }
        }
    }

    @Override
    public void flush() {
        // The event is cleared after recording so the next flush does not send the same counters
        // again.
        this.factory.record(this.event);
        this.event.clear();
    }

    @Override
    public void recordCounters(String program, String source, String... counters) {
        // These events bypass the shared event and are recorded at once, so flush has no effect on
        // them.
        MetricEvent createMetricEvent = this.factory.createMetricEvent(program, source);
        for (String counter : counters) {
            createMetricEvent.incrementCounter(counter, 1.0d);
        }
        this.factory.record(createMetricEvent);
    }

    @Override
    public void recordTimer(String program, String source, long duration) {
        MetricEvent createMetricEvent = this.factory.createMetricEvent(program, source);
        // The timer is named after the source passed in.
        createMetricEvent.addTimer(source, duration);
        this.factory.record(createMetricEvent);
    }

    @Override
    public void incrementCounter(String name) {
        this.event.incrementCounter(name, 1.0d);
    }

    public MetricsAdapter(Context context, String program, String source) {
        this.factory = AndroidMetricsFactoryImpl.getInstance(context);
        this.event = this.factory.createConcurrentMetricEvent(program, source);
        // The supported counter is recorded once at construction, and the event is then cleared so
        // later values start from empty.
        this.event.addCounter("MAPAPP_DCMThirdParty_SUPPORTED", 1.0d);
        this.factory.record(this.event);
        this.event.clear();
    }
}
