package com.amazon.avod.playback;

public class LifecycleProfilerFactory {
    public static LifecycleProfiler createLifecycleProfiler() {
        // The global profiling flag decides whether timings are recorded at all.
        return createLifecycleProfiler(ProfilingConfig.getInstance().areMicroTracesEnabled());
    }

    /**
     * factory method to enable or disable {@link LifecycleProfiler} based upon a config flag.
     *
     * @param areMicroTracesEnabled configflag to enable or disable {@link LifecycleProfiler}.
     * @return {@link LifecycleProfilerImpl} if flag is set to true, else {@link NoopLifecycleProfiler}.
     */
    public static LifecycleProfiler createLifecycleProfiler(final boolean areMicroTracesEnabled) {
        return areMicroTracesEnabled ? new LifecycleProfilerImpl() : new NoopLifecycleProfiler();
    }
}
