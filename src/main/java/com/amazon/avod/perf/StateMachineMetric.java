/*
 * Times a span between two markers, letting a Conditional decide on each marker whether the span
 * starts, finishes or fails. Each onMarker call evaluates the conditional once: START stamps the
 * start with SystemClock.elapsedRealtime, FINISHED stores the time elapsed since that stamp and
 * returns true, and FAILED clears the start. reset clears both times and the conditional so the
 * metric can be used again.
 */
package com.amazon.avod.perf;

import android.os.SystemClock;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Locale;

/**
 * Metric which manages its lifecycle using a {@link Conditional}.
 */
public class StateMachineMetric implements MarkerMetric, TimerMetric {
    private final String mMetricName;
    private final Conditional mConditional;
    /**
     * -1 marks a span that has not started or has failed, and getStartTimeMillis returns it as is.
     */
    private long mStartTimeMillis = -1L;
    private long mDurationMillis = -1L;

    /**
     * Constructs a {@link StateMachineMetric}.
     *
     * @param metricName The name of the metric.
     * @param conditional The {@link Conditional} used to determine when to start and end the metric.
     */
    public StateMachineMetric(String metricName, Conditional conditional) {
        Preconditions.checkNotNull(metricName, "name");
        // A name with a comma or a space fails here with IllegalStateException from checkState,
        // not IllegalArgumentException.
        Preconditions.checkState(!metricName.contains(",") && !metricName.contains(" "), "metric names can not contain commas or spaces");
        mMetricName = metricName;
        mConditional = Preconditions.checkNotNull(conditional, "conditional");
    }

    @Override
    public final long getDurationMillis() {
        return mDurationMillis;
    }

    @Override
    public final String getName() {
        return mMetricName;
    }

    @Override
    public final long getStartTimeMillis() {
        return mStartTimeMillis;
    }

    @Override
    public ImmutableList<String> getTypeList() {
        return ImmutableList.of("Metric");
    }

    @Override
    public boolean onMarker() {
        // Only FINISHED returns true; START, FAILED and any other outcome return false. For
        // example, START at 1000 ms and then FINISHED at 1250 ms give a duration of 250.
        switch (mConditional.evaluate()) {
            case START:
                mStartTimeMillis = SystemClock.elapsedRealtime();
                break;
            case FINISHED:
                mDurationMillis = SystemClock.elapsedRealtime() - mStartTimeMillis;
                return true;
            case FAILED:
                mStartTimeMillis = -1L;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void reset() {
        mStartTimeMillis = -1L;
        mDurationMillis = -1L;
        mConditional.reset();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Metric[name=%s, type=%s, duration=%s]", mMetricName, "Metric", mDurationMillis);
    }
}
