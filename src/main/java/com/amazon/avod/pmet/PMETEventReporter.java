/*
 * Forwards a counter metric to the static Profiler after Guava's null check, so a null metric
 * throws a NullPointerException whose message is "metric".
 */
package com.amazon.avod.pmet;

import com.amazon.avod.perf.CounterMetric;
import com.amazon.avod.perf.Profiler;
import com.google.common.base.Preconditions;

public class PMETEventReporter {

    public void reportCounterMetric(final CounterMetric metric) {
        Profiler.reportCounterMetric(Preconditions.checkNotNull(metric, "metric"));
    }
}
