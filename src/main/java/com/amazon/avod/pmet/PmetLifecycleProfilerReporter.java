/*
 * Turns a map of lifecycle stage durations into TTFF trace timer metrics, sending each recorded
 * duration to a PlaybackPmetMetricReporter.
 */
package com.amazon.avod.pmet;

import com.amazon.avod.playback.LifecycleProfilerReporter;

import java.util.Map;

public class PmetLifecycleProfilerReporter implements LifecycleProfilerReporter {
    private final PlaybackPmetMetricReporter mReporter;


    public PmetLifecycleProfilerReporter() {
        this(PlaybackPmetMetricReporter.getInstance());
    }
    /* package */ PmetLifecycleProfilerReporter(final PlaybackPmetMetricReporter reporter) {
        mReporter = reporter;
    }

    @Override
    public void reportMetric(final Map<LifecycleProfilerMetrics, Long> metrics) {
        for(Map.Entry<LifecycleProfilerMetrics, Long> metricEntry : metrics.entrySet()) {
            // Skip entries without a recorded duration.
            Long duration = metricEntry.getValue();
            if(duration != null) {
                // Reports go out in the map's iteration order, one call for each entry that has a
                // duration.
                mReporter.reportTtffTracesTimerMetric(metricEntry.getKey(), duration);
            }
        }
    }
}
