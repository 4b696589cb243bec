package com.amazon.avod.perf;

/**
 * Base class for Profiler metrics that can be registered.
 */
public abstract class RegistrableProfilerMetric {
    /**
     * Set false here and not read or written in this class.
     */
    private boolean mIsRegistered = false;
}
