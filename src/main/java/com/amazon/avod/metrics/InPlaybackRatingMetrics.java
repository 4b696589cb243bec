package com.amazon.avod.metrics;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * Each constant reports under its own enum name, so renaming a constant changes the reported
 * metric string.
 */
public enum InPlaybackRatingMetrics implements MetricParameter {
    /**
     * A rating was requested for this playback, but it was not present in the metadata response.
     */
    RATING_METADATA_MISSING,

    /**
     * A rating was retrieved for this playback and its message is to be shown.
     */
    RATING_ACTION_SHOW,

    /**
     * The metadata fetch for ratings timed out.
     */
    RATING_FETCH_TIMEOUT,

    /**
     * Rating content descriptors were requested for this playback, but they were not present in the metadata response.
     */
    CONTENT_DESCRIPTOR_MISSING,

    /**
     * Rating content descriptors were retrieved and are to be shown.
     */
    CONTENT_DESCRIPTOR_SHOW,
    ;

    @Override
    public String toReportableString() {
        // Uses name() rather than a separate display field, so the reported text always equals the
        // constant's identifier.
        return name();
    }

}
