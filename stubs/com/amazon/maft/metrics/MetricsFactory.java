// Stand-in for the MAFT metrics library's MetricsFactory (com.amazon.maft.metrics), which no
// registry serves: the factory a caller hands to the preload library for its PMET metrics.
package com.amazon.maft.metrics;

public interface MetricsFactory {
    PmetMetrics newPmetMetrics(String metricsBatchName);
}
