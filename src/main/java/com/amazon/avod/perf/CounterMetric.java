package com.amazon.avod.perf;

/**
 * This interface describes a metric which tracks and outputs a counter.
 * It is only possible to increment this counter, it is not possible to decrement it.
 */
public interface CounterMetric extends Metric {
    /**
     * @return How much increment the counter when the method is called.
     */
    long getIncrementValue();
}
