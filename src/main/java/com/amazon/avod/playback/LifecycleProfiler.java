package com.amazon.avod.playback;

import com.amazon.avod.pmet.LifecycleProfilerMetrics;

import java.util.List;

/**
 * This interface provides method to log various {@link LifecycleProfilerMetrics}
 * time points during the different phases of playback, from once the user
 * presses play till their stream starts playing through the pipeline.
 */

public interface LifecycleProfiler {
    /**
     * used to log the start of a particular {@link LifecycleProfilerMetrics}.
     *
     * @param metric a particular {@link LifecycleProfilerMetrics}
     */
    void start(LifecycleProfilerMetrics metric);

    /**
     * used to log the end of a particular {@link LifecycleProfilerMetrics}.
     *
     * @param metric a particular {@link LifecycleProfilerMetrics}
     */
    void end(LifecycleProfilerMetrics metric);

    /**
     * call this method at the end of playback, it will ensure logging of various {@link LifecycleProfilerMetrics}
     * to backend and local log.
     *
     * @param reporters list of implemented methods.
     */
    void reportMetric(List<LifecycleProfilerReporter> reporters);
}
