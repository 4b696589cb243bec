package com.amazon.avod.playback;

import com.amazon.avod.pmet.LifecycleProfilerMetrics;

import java.util.Map;

/**
 * This interface provides method to report various {@link LifecycleProfilerMetrics}
 * time points during the different phases of playback.
 */
public interface LifecycleProfilerReporter {

    /**
     * Method used to report to various targets like console/metrics.
     * @param playerFlowEventMap map of {@link LifecycleProfilerMetrics} to value
     */
    void reportMetric(final Map<LifecycleProfilerMetrics, Long> playerFlowEventMap);
}
