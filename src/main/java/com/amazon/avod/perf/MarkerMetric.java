package com.amazon.avod.perf;

/**
 * A metric driven by the markers the {@link Profiler} sees (the current marker is read from the profiler).
 */
public interface MarkerMetric extends Metric {
    /**
     * Advances the metric on a new marker.
     *
     * @return true once the metric is complete and can be reported.
     */
    boolean onMarker();

    /** Clears the metric so that it starts over with the next marker. */
    void reset();
}
