// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Records each tracked event through the factory once per period. */
public class PeriodicMetricReporterImpl implements PeriodicMetricReporter {
    private final MetricsFactory factory;
    private final String program;
    private final String source;
    private final List<MetricEvent> tracked = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> task;

    public PeriodicMetricReporterImpl(MetricsFactory factory, String program, String source) {
        this.factory = factory;
        this.program = program;
        this.source = source;
    }

    @Override
    public MetricEvent createTrackedMetricEvent(String program, String source) {
        MetricEvent event = factory.createMetricEvent(program, source);
        tracked.add(event);
        return event;
    }

    @Override
    public synchronized void startRecordingPeriodically(long period, TimeUnit unit) {
        if (task != null) {
            task.cancel(false);
        }
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, program + "/" + source + " metrics");
                thread.setDaemon(true);
                return thread;
            });
        }
        task = executor.scheduleAtFixedRate(this::recordAll, period, period, unit);
    }

    private void recordAll() {
        for (MetricEvent event : tracked) {
            factory.record(event);
        }
    }
}
