package com.amazon.mls.config.internal.core.metrics;

import com.amazon.mls.config.internal.core.metrics.internal.Counter;

import java.util.LinkedList;
import java.util.List;

public class InternalMetrics {

    /**
     * Hard limit on the counter list so memory stays bounded when counters are never drained.
     */
    private static final int MAX_COUNTERS_QUEUE_SIZE = 5000;

    /**
     * A queue of operational metrics, used internally. The oldest entry is dropped once it is full.
     */
    private volatile static List<Counter> counters = new LinkedList<>();

    /**
     * Logs a metric. Each call will store one entry for the given counter name.
     *
     * @param key The name of the counter to store count, as well as timestamp, of each instance.
     */
    public static void logCounter(final String key) {
        logCounter(key, 1);
    }

    /**
     * Logs a metric. Each call will store one entry for the given counter name.
     *
     * @param key The name of the counter to store count, as well as timestamp, of each instance.
     * @param value The numerical value associated with the measurement.
     */
    public synchronized static void logCounter(final String key, final long value) {
        // Once the list holds 5000 entries, each new counter evicts the oldest, so the size never
        // passes 5000.
        if (counters.size() == MAX_COUNTERS_QUEUE_SIZE) {
            counters.remove(0);
        }
        counters.add(new Counter(key, value));
    }
}
