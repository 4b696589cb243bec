package com.amazon.avod.perf;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;

/**
 * Wrapper for an atomic long and Reporter methods.
 *
 */
public class DelayedCounter {

    /**
     * Initialize one and only reporter.
     */
    private static final Reporter REPORTER = new Reporter();

    /**
     * Atomic variable to hold a long.
     */
    private final AtomicLong mAtomicLong;

    /**
     * Reporter to be passed in.
     */
    private final Reporter mReporter;

    /**
     * Name of the counter.
     */
    private final String mCounterName;

    /**
     * Custom metric type list.
     */
    private final ImmutableList<String> mTypeList;

    /**
     * Creates a counter.
     * @param reporter for metric reporting.
     * @param counterName name of the counter.
     * @param typeList for DelayedCounter to use.
     */
    DelayedCounter(@Nonnull final Reporter reporter, @Nonnull final String counterName, @Nonnull final ImmutableList<String> typeList) {
        // Starts at zero; the atomic long lets several threads increment without a lock.
        mAtomicLong = new AtomicLong(0);
        mReporter = reporter;
        mCounterName = counterName;
        mTypeList = typeList;
    }

    /**
     * Creates a counter with the default reporter.
     * @param counterName name of the counter.
     * @param typeList for DelayedCounter to use.
     */
    public DelayedCounter(@Nonnull final String counterName, @Nonnull final ImmutableList<String> typeList) {
        // All counters made this way share the one static REPORTER.
        this(REPORTER, counterName, typeList);
    }

    /**
     * Increments the counter.
     * @param amount the amount to add to the counter.
     */
    public void increment(final long amount) {
        // Negative amounts are not rejected and would decrease the total; overflow wraps silently.
        mAtomicLong.addAndGet(amount);
    }

    /**
     * Reporter used by counters.
     */
    static class Reporter {

    }

}
