package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * Where a content session keeps its downloaded fragments, as reported in metrics.
 */
public enum ContentStoreType implements MetricParameter {
    /** Fragments in memory only. */
    MEMSTORE,
    /** Fragments in files on disk. */
    FILESTORE,
    /** Fragments in files because the memory store could not be used. */
    FILESTORE_FALLBACK;

    @Override
    public String toReportableString() {
        // The constant's name is the reported value, so renaming a constant changes the metric.
        return name();
    }
}
