package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;

import javax.annotation.Nullable;

/**
 * The origin a playback streams from, as a pivot of its metrics.
 */
public class OriginPivot implements MetricParameter {
    private final String mOrigin;

    /**
     * @param origin the origin's name, or null when it is not known.
     */
    public OriginPivot(@Nullable final String origin) {
        mOrigin = origin;
    }

    @Override
    public String toReportableString() {
        // Null and empty names both report the shared unavailable string, so no metric carries an
        // empty origin pivot.
        return mOrigin == null || mOrigin.isEmpty()
                ? PlaybackPmetMetricReporter.UNAVAILABLE_REPORTABLE_STRING.toReportableString()
                : mOrigin;
    }
}
