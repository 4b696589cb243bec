// Stand-in for the MAFT metrics library's PmetMetrics (com.amazon.maft.metrics), which no registry
// serves: one batch of PMET counters, added to and then recorded.
package com.amazon.maft.metrics;

public interface PmetMetrics {
    PmetMetrics addCount(String name, double value);

    void record();
}
