package com.amazon.avod.perf.internal;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.avod.perf.CounterMetric;
import com.amazon.avod.perf.Extra;
import com.amazon.avod.perf.Marker;
import com.amazon.avod.perf.TimerMetric;

/**
 * Reporter which send performance events to Android tracing.
 */
public class SystraceReporter implements ProfilerListener {

    @Override
    public void onCounterMetric(CounterMetric counter) {
        // Counters are not sent to Android tracing.
    }

    @Override
    public void onTimerMetric(TimerMetric timer) {
        // Timers are not sent to Android tracing.
    }

    @Override
    public void onTraceBegin(Trace trace) {
        /*
         * The android.os.Trace section names are limited in length,
         * so truncate it, if necessary.
         */
        String name = trace.getName();
        // Names longer than 127 characters are cut to the first 127. Shorter names pass through
        // unchanged.
        android.os.Trace.beginSection(name.substring(0, Math.min(name.length(), MAX_NAME_LENGTH)));
    }

    @Override
    public void onTraceEnd(Trace trace) {
        // Ends the most recent open section on this thread, so begin and end must pair up on the
        // same thread.
        android.os.Trace.endSection();
    }

    @Override
    public void onProfilerStart() {
        // This warning is logged on every start, whatever the running API version.
        Log.w("AmazonVideo.perf", "Android event tracing requires API version 18. Current version: " + Build.VERSION.SDK_INT);
    }

    @Override
    public void onProfilerStop(Context context) {
    }

    @Override
    public void onMarker(Marker marker, Extra extra) {
        // no-op
    }

    private static final int MAX_NAME_LENGTH = 127;
}
