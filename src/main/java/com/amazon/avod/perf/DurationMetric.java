package com.amazon.avod.perf;

import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Locale;

/**
 * A {@link DurationMetric} represents a time span. It allows reporting of a duration by
 * directly specifying the duration and metric.
 */
public class DurationMetric implements TimerMetric {
    
    /**
     * The default metric type if a more specific type is not provided. 
     */
    public static final ImmutableList<String> DEFAULT_TYPE_LIST = ImmutableList.of("Metric");
    
    private final long mDurationMillis;
    private final String mMetricName;
    private final ImmutableList<String> mTypeList;
    
    /**
     * Constructs a metric with the default type list
     * @param metricName
     *          Name of the metric
     * @param durationMillis
     *          Duration of the metric
     */
    public DurationMetric(final String metricName, final long durationMillis) {
        this(metricName, DEFAULT_TYPE_LIST, durationMillis);
    }
    
    /**
     * Constructs a metric
     * @param metricName
     *          Name of the metric
     * @param typeList
     *          List of types which categorize the metric
     * @param durationMillis
     *          Duration of the metric
     */
    public DurationMetric(final String metricName, final ImmutableList<String> typeList, final long durationMillis) {
        mMetricName = Preconditions.checkNotNull(metricName, "name");
        mTypeList = Preconditions.checkNotNull(typeList, "typeList");
        // Same value passed as both check and result; a negative duration is reported weakly
        // rather than thrown, so it may still be stored.
        mDurationMillis = Preconditions2.checkNonNegativeWeakly(durationMillis, durationMillis, "durationMillis");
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
        // Direct durations have no start time; -1 marks it as unknown.
        return -1;
    }

    @Override
    public ImmutableList<String> getTypeList() {
        return mTypeList;
    }
    
    @Override
    public String toString() {
        return String.format(Locale.US, "Metric[name=%s, type=%s, duration=%s]", mMetricName, mTypeList, mDurationMillis);
    }
}
