package com.amazon.avod.perf;

import com.google.common.collect.ImmutableList;

import java.util.Locale;

/**
 * Simple {@link TimerMetric} implementation.
 */
public class SimpleTimerMetric implements TimerMetric {
    /**
     * Shared immutable list used by the three-argument constructor. FileReporter records only the
     * last entry of a type list, so this default reports as "Metric".
     */
    public static final ImmutableList<String> DEFAULT_TYPE_LIST = ImmutableList.of("Metric");

    private final String mMetricName;
    private final ImmutableList<String> mTypeList;
    private final long mStartTimeMillis;
    private final long mDurationMillis;

    /**
     * Constructs a timer metric with the {@link #DEFAULT_TYPE_LIST}.
     *
     * @param metricName The name of the metric.
     * @param startTimeMillis The start time of the metric.
     * @param durationMillis The duration of the metric.
     */
    public SimpleTimerMetric(final String metricName, long startTimeMillis, long durationMillis) {
        // Delegates so that both constructors set every field in one place.
        this(metricName, DEFAULT_TYPE_LIST, startTimeMillis, durationMillis);
    }

    /**
     * Constructs a simple timer metric.
     *
     * @param metricName The name of the metric.
     * @param typeList The metric type list.
     * @param startTimeMillis The start time of the metric.
     * @param durationMillis The duration of the metric.
     */
    public SimpleTimerMetric(
            final String metricName,
            final ImmutableList<String> typeList,
            long startTimeMillis,
            long durationMillis) {
        // No argument is checked here. A null or empty typeList makes getTypeList() useless to
        // FileReporter, which skips empty lists.
        mMetricName = metricName;
        mTypeList = typeList;
        mStartTimeMillis = startTimeMillis;
        mDurationMillis = durationMillis;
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
        return mTypeList;
    }

    @Override
    public String toString() {
        // Start time is left out of the text. Only name, types and duration are shown.
        return String.format(Locale.US, "Metric[name=%s, type=%s, duration=%s]",
                mMetricName, mTypeList, mDurationMillis);
    }
}
