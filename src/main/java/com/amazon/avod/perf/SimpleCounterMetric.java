package com.amazon.avod.perf;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Basic counter metric that just counts.
 *
 */
public class SimpleCounterMetric implements CounterMetric {
    /**
     * Counter name.
     */
    private final String mCounterMetricName;

    /**
     * Metric type list.
     */
    private final ImmutableList<String> mTypeList;

    /**
     * Amount to increment the counter.
     */
    private final long mIncrementValue;

    /**
     * Default type of counter metrics.
     */
    public static final ImmutableList<String> DEFAULT_TYPE_LIST = ImmutableList.of("Counter");

    /**
     * Creates a simple counter metric from the specified counterMetric name. Default increment is 1.
     *
     * @param counterMetricName Name of the counter metric.
     */
    public SimpleCounterMetric(@Nonnull final String counterMetricName) {
        // Goes through the type-list constructor, which fixes the increment at 1.
        this(counterMetricName, DEFAULT_TYPE_LIST);
    }

    /**
     * Creates a simple counter metric from the specified counterMetric name and value.
     *
     * @param counterMetricName Name of the counter metric.
     * @param incrementValue The increment value of the counter metric.
     */
    public SimpleCounterMetric(@Nonnull final String counterMetricName,
            final long incrementValue) {
        this(counterMetricName, DEFAULT_TYPE_LIST, incrementValue);
    }

    /**
     * Creates a simple counter metric from the specified counter name and typeList.
     * Default increment is 1.
     *
     * @param counterMetricName Name of the counter metric.
     * @param typeList The type of the counter metric.
     */
    public SimpleCounterMetric(@Nonnull final String counterMetricName,
            @Nonnull final ImmutableList<String> typeList) {
        // The default increment is 1.
        this(counterMetricName, typeList, 1);
    }

    /**
     * Creates a simple counter metric from the specified counterMetric name, type and increment value.
     *
     * @param counterMetricName Name of the counter metric.
     * @param typeList The type of the counter metric.
     * @param incrementValue The increment value of the counter metric.
     */
    public SimpleCounterMetric(@Nonnull final String counterMetricName,
            @Nonnull final ImmutableList<String> typeList,
            final long incrementValue) {
        // Name and type list must not be null, but the increment is not checked, so zero or
        // negative values are accepted as given.
        mCounterMetricName = Preconditions.checkNotNull(counterMetricName, "counterName");
        mTypeList = Preconditions.checkNotNull(typeList, "typeList");
        mIncrementValue = incrementValue;
    }

    @Override
    public long getIncrementValue() {
        return mIncrementValue;
    }

    @Override
    public String getName() {
        return mCounterMetricName;
    }

    @Override
    public ImmutableList<String> getTypeList() {
        return mTypeList;
    }

    @Override
    public String toString() {
        // Locale.US keeps number output the same whatever the device locale; for example:
        // Metric[name=X, type=[Counter], val=1].
        return String.format(Locale.US, "Metric[name=%s, type=%s, val=%s]",
            mCounterMetricName, mTypeList, mIncrementValue);
    }
}
