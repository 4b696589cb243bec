package com.amazon.avod.perf.internal;

import android.os.SystemClock;

import com.amazon.avod.perf.TraceKey;

import java.util.Locale;

/**
 * Represents a single trace event.
 */
public final class Trace {
    private final TraceKey mKey;

    /**
     * 0 until begin() is called. An unbegun trace ended via end() takes approximateStartTime
     * instead, because 0 is smaller.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;
    private String mOverriddenName = null;
    private boolean mHasExactStartTime = false;
    private boolean mHasExactEndTime = false;

    public Trace(TraceKey key) {
        mKey = key;
    }

    /**
     * Starts the trace.
     */
    public void begin() {
        mHasExactStartTime = true;
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the trace.
     *
     * @param nameOverride name of the trace
     * @param approximateStartTime the approximate start time of the trace
     */
    public void end(String nameOverride, long approximateStartTime) {
        mOverriddenName = nameOverride;
        mEndTime = SystemClock.elapsedRealtime();
        mHasExactEndTime = true;
        // The later of the two start times wins. Example: recorded start 1000 and approximate 1200
        // give start 1200 and mark it inexact.
        mHasExactStartTime = mStartTime >= approximateStartTime;
        mStartTime = mHasExactStartTime ? mStartTime : approximateStartTime;
    }

    /**
     * Ends the trace before it was expected to actually end.
     *
     * @param nameOverride name of the trace
     * @param approximateStartTime the approximate start time of the trace
     */
    public void endPrematurely(String nameOverride, long approximateStartTime) {
        end(nameOverride, approximateStartTime);
        // Runs after end() so that its own setting of the exact flag is overridden.
        mHasExactEndTime = false;
    }

    /**
     * Ends the trace at a given end time.
     *
     * @param nameOverride name of the trace
     * @param approximateStartTime the approximate start time of the trace
     * @param approximateEndTime approximate end time of the trace
     */
    public void endRetroactively(String nameOverride, long approximateStartTime, long approximateEndTime) {
        mOverriddenName = nameOverride;
        // Unlike end(), the clock is not read here. A caller's end time earlier than the start
        // gives a negative duration.
        mEndTime = approximateEndTime;
        mHasExactEndTime = true;
        mHasExactStartTime = mStartTime >= approximateStartTime;
        mStartTime = mHasExactStartTime ? mStartTime : approximateStartTime;
    }

    /**
     * @return The duration of the trace.
     */
    public long getDuration() {
        // Before any end call the end time is 0, so the result is zero or negative.
        return mEndTime - mStartTime;
    }

    /**
     * @return The key object which identifies the trace.
     */
    public TraceKey getKey() {
        return mKey;
    }

    /**
     * @return The name of the trace.
     */
    public String getName() {
        return mOverriddenName == null ? mKey.getName() : mOverriddenName;
    }

    /**
     * @return The start time.
     */
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Trace[key=%s, duration=%s]",
            mKey.toString(), (mEndTime - mStartTime));
    }
}
