package com.amazon.avod.perf.internal;

import android.content.Context;

import com.amazon.avod.perf.CounterMetric;
import com.amazon.avod.perf.Extra;
import com.amazon.avod.perf.Marker;
import com.amazon.avod.perf.TimerMetric;

/**
 * Listener for events which are dispatched by the profiler.
 */
public interface ProfilerListener {

    /**
     * Called when any counter metrics are recorded.
     *
     * @param counter The counter metric object.
     */
    void onCounterMetric(CounterMetric counter);

    /**
     * Called when any timer metrics are recorded.
     *
     * @param timer The timer metric object.
     */
    void onTimerMetric(TimerMetric timer);

    /**
     * Called when a code block or function is entered.
     *
     * @param trace The Trace object which has information about the code section being profiled.
     */
    void onTraceBegin(Trace trace);

    /**
     * Called when a code block or function is exited.
     *
     * @param trace The Trace object which has information about the code section being profiled.
     */
    void onTraceEnd(Trace trace);

    /**
     * Called when profiling is started.
     */
    void onProfilerStart();

    /**
     * Called when profiling is stopped.
     * @param context Context
     */
    void onProfilerStop(Context context);

    /**
     * Called when a marker is reached.
     *
     * @param marker The marker object.
     * @param callbackArgs Any extra information passed with the marker.
     */
    void onMarker(Marker marker, Extra callbackArgs);
}
