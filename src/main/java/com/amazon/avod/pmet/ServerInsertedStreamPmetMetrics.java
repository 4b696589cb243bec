/*
 * Pivot values for server-inserted stream metrics, each reported as its own constant name, so
 * renaming a constant changes the reported text.
 */
package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;

public enum ServerInsertedStreamPmetMetrics implements MetricParameter {

    TIME_LINE_CREATION_ERROR,
    EMPTY_AD_PLAN,
    LEARN_MORE_FAILED,

    AD_CLIP_SKIP_SEEK_INCORRECT,
    AD_CLIP_SKIP_IGNORED,
    AD_BREAK_SEEK_OVER,

    VAST_MISMATCH,

    SSAI,
    CSAI;

    @Override
    public String toReportableString() {
        return name();
    }
}
