package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;

import javax.annotation.Nullable;

/**
 * The CDN a playback streams from, as a pivot of its metrics.
 */
public class CdnPivot implements MetricParameter {
    private final String mCdn;

    /**
     * @param cdn the CDN's name, or null when it is not known.
     */
    public CdnPivot(@Nullable final String cdn) {
        mCdn = cdn;
    }

    @Override
    public String toReportableString() {
        // Null and empty names both report the shared unavailable string, so no metric carries an
        // empty CDN pivot.
        return mCdn == null || mCdn.isEmpty()
                ? PlaybackPmetMetricReporter.UNAVAILABLE_REPORTABLE_STRING.toReportableString()
                : mCdn;
    }
}
