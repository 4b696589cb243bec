package com.amazon.avod.metrics.pmet.internal;

import com.amazon.avod.metrics.pmet.MetricSource;
import com.amazon.avod.perf.MetricPriority;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * A {@link SimpleCounterMetric} that also carries a {@linkplain MetricSource source} and
 * a {@linkplain MetricPriority priority}.
 */
public class ValidatedCounterMetric extends SimpleCounterMetric {
    private final MetricSource mSource;
    private final MetricPriority mPriority;


    /**
     * Create an incrementing metric for use within the profiler.
     *
     * @param metric Metric whose state is to be used as the base for this one.
     * @param increment Number to increment this metric by.
     */
    public ValidatedCounterMetric(ValidatedCounterMetric metric, final long increment) {
        // Copies name, values, source and priority from the given metric and replaces only the
        // increment.
        this(metric.getName(), metric.getTypeList(), increment, metric.getSource(), metric.getPriority());
    }

    /**
     * Create an incrementing metric for use within the profiler.
     *
     * @param name Fully qualified name of the metric.
     * @param values String values to be included in the metric.
     * @param increment Number to increment this metric by.
     * @param source Metric source
     * @param priority Metric priority
     */
    public ValidatedCounterMetric(final String name,
                                  final ImmutableList<String> values,
                                  final long increment,
                                  final MetricSource source,
                                  final MetricPriority priority) {
        super(
                Preconditions.checkNotNull(name, "name"),
                Preconditions.checkNotNull(values, "values"),
                increment);
        // Source and priority are checked after the superclass constructor, so a null here throws
        // only after the name and values have passed.
        mSource = Preconditions.checkNotNull(source, "source");
        mPriority = Preconditions.checkNotNull(priority, "priority");
    }

    /**
     * Create an incrementing metric for use within the profiler.
     * This method is equivalent to calling {@link ValidatedCounterMetric#ValidatedCounterMetric(String, ImmutableList, long, MetricSource, MetricPriority)}
     * with the {@code increment} specified to be {@code 1} and using the default priority of NORMAL
     *
     * @param name Fully qualified name of the metric.
     * @param values String values to be included in the metric.
     * @param source Metric source
     */
    public ValidatedCounterMetric(final String name,
                                  final ImmutableList<String> values,
                                  final MetricSource source) {
        // An increment of 1 and NORMAL priority are the defaults for metrics built without them.
        this(name, values, 1, source, MetricPriority.NORMAL);
    }

    /**
     * Create an incrementing metric for use within the profiler.
     * This method is equivalent to calling {@link ValidatedCounterMetric#ValidatedCounterMetric(String, ImmutableList, long, MetricSource, MetricPriority)}
     * with the {@code increment} specified to be {@code 1}
     *
     * @param name Fully qualified name of the metric.
     * @param values String values to be included in the metric.
     * @param source Metric source
     * @param priority Metric priority
     */
    public ValidatedCounterMetric(final String name,
                                  final ImmutableList<String> values,
                                  final MetricSource source,
                                  final MetricPriority priority) {
        this(name, values, 1, source,  priority);
    }

    public MetricPriority getPriority() {
        return mPriority;
    }

    public MetricSource getSource() {
        return mSource;
    }
}
