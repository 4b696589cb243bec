package com.amazon.avod.perf;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Implementation of {@link CounterMetric}, {@link com.amazon.avod.perf.Metric} and 
 * {@link MarkerMetric} interfaces which is driven by a {@link Conditional}
 * and records how many times it detects the desired conditions.
 */
public class CounterMetricStateMachine implements CounterMetric, MarkerMetric {
    
    private final Conditional mConditional;
    private long mCount = 0;
    private final long mIncrementValue;
    private final String mMetricName;
    
    /**
     * Constructs a new object.
     * 
     * @param name
     *            Name of the metric.
     * @param conditional
     *            {@link Conditional} which is expected to govern these counts.
     */
    public CounterMetricStateMachine(@Nonnull final String name, @Nonnull final Conditional conditional) {
        this(name, conditional, 1);
    }
    
    /**
     * Constructs a new object.
     * 
     * @param name
     *            Name of the metric.
     * @param conditional
     *            {@link Conditional} which is expected to govern these counts.
     * @param incrementValue
     *            How much increment the counter when the method is called.
     */
    public CounterMetricStateMachine(@Nonnull final String name, @Nonnull final Conditional conditional, final long incrementValue) {
        Preconditions.checkNotNull(name, "name");
        // Commas and spaces are rejected, presumably because they would break the reported text
        // format; checkState raises IllegalStateException.
        Preconditions.checkState(!name.contains(",") && !name.contains(" "), "metric names can not contain commas or spaces");
        mMetricName = name;
        mConditional = Preconditions.checkNotNull(conditional, "conditional");
        // Not validated, so zero or negative increments are accepted.
        mIncrementValue = incrementValue;
    }
    
    @Override
    public long getIncrementValue() {
        return mIncrementValue;
    }
    
    @Override
    public String getName() {
        return mMetricName;
    }
    
    @Override
    public ImmutableList<String> getTypeList() {
        return ImmutableList.of("Counter");
    }
    
    @Override
    public boolean onMarker() {
        switch (mConditional.evaluate()) {
        case FINISHED:
            // Only FINISHED counts; START and PENDING from a sequence do not.
            mCount += mIncrementValue;
            return true;
        default:
            return false;
        }
    }
    
    @Override
    public void reset() {
        mCount = 0;
        // Rewinds the conditional as well, so counting restarts from the first step of a sequence.
        mConditional.reset();
    }
    
    @Override
    public String toString() {
        // Locale.US keeps the number formatting independent of device locale.
        return String.format(Locale.US, "Metric[name=%s, type=%s, count=%s]", mMetricName, "Counter", mCount);
    }
    
}
