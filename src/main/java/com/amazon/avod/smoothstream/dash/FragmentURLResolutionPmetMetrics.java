package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.metrics.pmet.util.ReportableString;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

/**
 * Causes of failing to resolve a fragment URL, as reported to PMET.
 */
public enum FragmentURLResolutionPmetMetrics {
    /** The fragment URL could not be resolved against its base URL. */
    FRAGMENT_URL_RESOLUTION_ERROR,
    /** The manifest URL could not be resolved against the hierarchy of base URLs. */
    FRAGMENT_URL_HIERARCHICAL_PARSING_ERROR;

    /**
     * Filled once in the static block below with every constant's name, and shared by each
     * ReportableString built here.
     */
    private static final Set<String> ERROR_NAMES = new HashSet<String>();
    static {
        for (final FragmentURLResolutionPmetMetrics metric : values()) {
            ERROR_NAMES.add(metric.name());
        }
    }

    public static ReportableString toReportableString(final FragmentURLResolutionPmetMetrics metric) {
        Preconditions.checkNotNull(metric, "metric");
        // Every constant's name is in ERROR_NAMES, so a real metric never needs the
        // "UNKNOWN_ERROR" fallback.
        return new ReportableString(metric.name(), ERROR_NAMES, "UNKNOWN_ERROR");
    }
}
