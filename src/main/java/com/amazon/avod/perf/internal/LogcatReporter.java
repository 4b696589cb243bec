/*
 * Writes counters, timers, markers and profiler start and stop to Logcat at info level under one
 * tag, using each object's toString; trace begin and end events are ignored.
 */
package com.amazon.avod.perf.internal;

import android.content.Context;
import android.util.Log;

import com.amazon.avod.perf.CounterMetric;
import com.amazon.avod.perf.Extra;
import com.amazon.avod.perf.Marker;
import com.amazon.avod.perf.TimerMetric;

import java.util.Locale;

/**
 * Reporter which dumps performance information to Logcat.
 */
public final class LogcatReporter implements ProfilerListener {

    private static final String LOGTAG = "AmazonVideo.profiler";

    @Override
    public void onCounterMetric(CounterMetric counter) {
        // Nothing is buffered, so each event is logged at once and onProfilerStop has nothing to
        // flush.
        Log.i(LOGTAG, counter.toString());
    }

    @Override
    public void onTimerMetric(TimerMetric timer) {
        Log.i(LOGTAG, timer.toString());
    }

    @Override
    public void onTraceBegin(Trace trace) {
        // no-op
    }

    @Override
    public void onTraceEnd(Trace trace) {
        // no-op
    }

    @Override
    public void onProfilerStart() {
        Log.i(LOGTAG, "Profiler starting...");
    }

    @Override
    public void onProfilerStop(Context context) {
        Log.i(LOGTAG, "Profiler stopped.");
    }

    @Override
    public void onMarker(Marker marker, Extra extra) {
        // Both values go through %s, so a null extra prints as null instead of throwing.
        Log.i(LOGTAG, String.format(Locale.US, "%s %s", marker, extra));
    }
}
