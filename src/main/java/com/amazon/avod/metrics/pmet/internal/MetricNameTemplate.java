package com.amazon.avod.metrics.pmet.internal;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A base metric name with a list of {@linkplain MetricParameter} classes to fill it with at runtime.
 * <p/>
 * Parameters are appended using {@link MetricParameter#toReportableString()}.
 */
public class MetricNameTemplate {
    /**
     * Parameters are appended directly after this base with no separator, so the base supplies any
     * colon, for example "PlaybackDownload:Operation:" followed by a Cause string.
     */
    private final String mBaseName;
    private final List<Class<? extends MetricParameter>> mRequiredParameterClasses;

    /**
     * Default constructor for templates that need no additional parameters to generate a unique metric name.
     */
    public MetricNameTemplate(final String baseName) {
        this(baseName, ImmutableList.<Class<? extends MetricParameter>>of());
    }

    /**
     * Constructor for metrics that require {@linkplain MetricParameter MetricParameters} to build a metric.
     *
     * @param baseName The base name of the metric.
     * @param requiredParameterClasses List of {@linkplain Class classes} that can be used to construct
     *  {@linkplain MetricParameter MetricParameters}, which when formatted make a complete and unique metric.
     */
    public MetricNameTemplate(
            final String baseName,
            final List<Class<? extends MetricParameter>> requiredParameterClasses) {
        mBaseName = Preconditions.checkNotNull(baseName, "baseName");
        // The list order is the order name parameters must be passed in format.
        mRequiredParameterClasses =
                Preconditions.checkNotNull(requiredParameterClasses, "requiredParameterClasses");
    }

    /**
     * Formats the metric name.
     *
     * @param counterItemList Ordered parameter list to be formatted.
     */
    public String format(final ImmutableList<MetricParameter> counterItemList) {
        Preconditions.checkNotNull(counterItemList, "parameters");

        // A count or type mismatch is only weakly checked; mismatched parameters are left out of
        // the name instead of failing.
        return PmetMetricUtils.appendParametersIfValid(mRequiredParameterClasses, counterItemList, mBaseName);
    }
}
