package com.amazon.avod.perf;

/**
 * A metric that measures a span of time.
 */
public interface TimerMetric extends Metric {
    /** @return the length of the span, in milliseconds. */
    long getDurationMillis();

    /** @return when the span started (elapsed realtime, in milliseconds), or -1 when not known. */
    long getStartTimeMillis();
}
