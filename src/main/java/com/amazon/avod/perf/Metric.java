package com.amazon.avod.perf;

import com.google.common.collect.ImmutableList;

/**
 * A performance metric the {@link Profiler} reports.
 */
public interface Metric {
    /** @return the name of the metric. */
    String getName();

    /** @return the types that categorize the metric, most general first. */
    ImmutableList<String> getTypeList();
}
