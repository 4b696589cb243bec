/*
 * Builds the title-id pivot for a metric. A present title id is passed, with the whitelist and the
 * fallback "Other", to ReportableString. A missing title id yields the reporter's shared
 * unavailable value.
 */
package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.amazon.avod.metrics.pmet.util.ReportableString;
import com.amazon.avod.metrics.pmet.util.Separator;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Set;

public class TitleIdPivot implements MetricParameter {

    private final String mTitleId;
    private final Set<String> mTitleIdPivotsWhitelist;

    public TitleIdPivot(final String titleId, final Set<String> titleIdPivotsWhitelist) {
        // Null is accepted here and selects the unavailable branch in toReportableString. Only the
        // whitelist is checked for null.
        mTitleId = titleId;
        mTitleIdPivotsWhitelist = Preconditions.checkNotNull(titleIdPivotsWhitelist, "titleIdPivotsWhitelist");
    }

    @Override
    public String toReportableString() {
        if (mTitleId != null) {
            // Only this branch puts the COLON separator's text in front of the title text. The
            // unavailable value is returned without that prefix.
            return String.format(Locale.US, "%s%s", Separator.COLON.toReportableString(),
                    new ReportableString(mTitleId, mTitleIdPivotsWhitelist, "Other").toReportableString());
        } else {
            return PlaybackPmetMetricReporter.UNAVAILABLE_REPORTABLE_STRING.toReportableString();
        }
    }
}
