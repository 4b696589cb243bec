package com.amazon.avod.metrics.pmet;

import com.amazon.avod.metrics.pmet.internal.ValidatedCounterMetric;
import com.google.common.collect.ImmutableList;

/**
 * Implementations turn name and value parameter lists into one ValidatedCounterMetric; the order
 * of value lists must match the order of the template's value bases.
 */
public interface EnumeratedCounterMetricTemplate {
    /**
     * A single "Counter" value base with no parameters, matching the entry that
     * MetricValueTemplates.defaultBuilder adds first.
     */
    static final ImmutableList<String> COUNTER_ONLY = ImmutableList.of("Counter");

    /**
     * Format method where all parameters are used.
     *
     * @param nameParameters List of {@link MetricParameter}s that can be used to format this {@linkplain
     *                       EnumeratedCounterMetricTemplate} into a metric name.
     * @param valueParameters List of lists of {@link MetricParameter}s. Each {@link MetricParameter}
     *                        contains the information necessary to format each string into a {@linkplain
     *                        ValidatedCounterMetric metric value}
     */
    ValidatedCounterMetric format(
            final ImmutableList<MetricParameter> nameParameters,
            final ImmutableList<ImmutableList<MetricParameter>> valueParameters);

    /**
     * Format method where an incrementValue is supplied.
     * <p>
     * The default implementation ignores the increment and delegates to
     * {@link #format(ImmutableList, ImmutableList)}.
     *
     * @param incrementValue The amount to write for this one counter metric.
     */
    default ValidatedCounterMetric format(
            final ImmutableList<MetricParameter> nameParameters,
            final ImmutableList<ImmutableList<MetricParameter>> valueParameters,
            final long incrementValue) {
        // The increment is dropped here, so implementations that do not override this overload
        // always produce the template's own increment.
        return format(nameParameters, valueParameters);
    }
}
