package com.amazon.avod.playback;

import com.amazon.avod.pmet.LifecycleProfilerMetrics;

import java.util.List;

/**
 * This class is a NOOP for {@link LifecycleProfiler} used to disable micro traces.
 */

public class NoopLifecycleProfiler implements LifecycleProfiler {

    protected NoopLifecycleProfiler() {
        //do nothing here but allows instantiation only from the factory.
    }

    @Override
    public void start(final LifecycleProfilerMetrics state) {
        //Nothing to do here
    }

    @Override
    public void end(final LifecycleProfilerMetrics state) {
        //Nothing to do here
    }

    /**
     * Reporters are never called, so nothing is reported when micro traces are disabled.
     */
    @Override
    public void reportMetric(final List<LifecycleProfilerReporter> reporters) {
        //Nothing to do here
    }
}
