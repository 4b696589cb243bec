package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.metrics.pmet.util.ReportableString;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

/**
 * Enum representing the various metrics that are available for reporting PMET metrics related to Subtitles.
 */
public enum SubtitlePmetMetrics {
    /**
     * Each constant's name is the string reported to PMET.
     */
    HORIZONTAL_SUBTITLE_WITH_BEFORE_ANNOTATION,
    HORIZONTAL_SUBTITLE_WITH_AFTER_ANNOTATION,
    VERTICAL_SUBTITLES,
    VERTICAL_SUBTITLES_WITH_BEFORE_ANNOTATION,
    VERTICAL_SUBTITLES_WITH_AFTER_ANNOTATION,
    TEXT_COMBINE,
    FONT_SHEAR,
    ROTATED_TEXT,
    MISSING_FONT_METRICS;

    /**
     * Filled with every constant name when the class loads, so toReportableString never falls back
     * to "UNKNOWN_ERROR" for a valid constant.
     */
    private static final Set<String> ERROR_NAMES = new HashSet<String>();
    static {
        for (final SubtitlePmetMetrics code : values()) {
            ERROR_NAMES.add(code.name());
        }
    }

    /**
     * Gets a value that can be passed over to PMET metric helper.
     * @param metric the metric to report
     * @return {@link ReportableString} of the enum value name.
     */
    public static ReportableString toReportableString(final SubtitlePmetMetrics metric) {
        Preconditions.checkNotNull(metric, "metric");
        return new ReportableString(metric.name(), ERROR_NAMES, "UNKNOWN_ERROR");
    }
}
