/*
 * Routes named start/stop calls to perf traces, keeping each begun trace key in a map private to
 * the calling thread until the matching stop ends it.
 */
package com.amazon.avod.media.profiling;

import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.perf.TraceKey;
import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * An implementation of {@link MediaProfiler} which uses
 * {@link com.amazon.avod.perf.Profiler}
 */
public class PerfTracerMediaProfiler implements MediaProfiler {
    /**
     * Each thread gets its own map on first use, so stop must run on the same thread that called
     * start for that name.
     */
    private final ThreadLocal<Map<String, TraceKey>> mTraceKeys = new ThreadLocal<>();

    public PerfTracerMediaProfiler() {

    }

    private Map<String, TraceKey> getTraceKeyMap() {
        if (mTraceKeys.get() == null) {
            mTraceKeys.set(Maps.<String, TraceKey>newHashMap());
        }
        return mTraceKeys.get();
    }

    @Override
    public void start(@Nonnull final String name) {
        // Starting a name that is already open on this thread replaces its stored key.
        getTraceKeyMap().put(
                name,
                com.amazon.avod.perf.Profiler.beginTrace(com.amazon.avod.perf.Profiler.TraceLevel.INFO, name)
        );
    }

    @Override
    public void stop(@Nonnull final String name) {
        // Passes null to endTrace when this thread has no open trace under name.
        com.amazon.avod.perf.Profiler.endTrace(
                getTraceKeyMap().remove(name)
        );
    }
}
