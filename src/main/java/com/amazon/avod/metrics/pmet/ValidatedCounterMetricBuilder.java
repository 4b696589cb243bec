package com.amazon.avod.metrics.pmet;

import com.amazon.avod.metrics.pmet.internal.ValidatedCounterMetric;
import com.amazon.avod.perf.Profiler;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Collection;

/**
 * Builder for {@linkplain ValidatedCounterMetric ValidatedCounterMetrics}.
 * <p>
 * Typical usage is as:
 * <pre><code>
 * new ValidatedCounterMetricBuilder(template)
 *     .addNameParameter(parameter)
 *     .report();
 * </code></pre>
 */
public class ValidatedCounterMetricBuilder {

    /**
     * Starts at 1; toCounter passes it through with the formatted metric.
     */
    private long mIncrementValue;
    private final EnumeratedCounterMetricTemplate mTemplate;
    private final ImmutableList.Builder<MetricParameter> mNameParameters;
    private final ImmutableList.Builder<ImmutableList<MetricParameter>> mValueParameters;

    /**
     * Constructs a builder with the ability to add name and value parameters.
     *
     * @param template Used to convert the parameters of this object into a {@linkplain ValidatedCounterMetric}.
     */
    public ValidatedCounterMetricBuilder(final EnumeratedCounterMetricTemplate template) {
        // Defaults to true, which adds an empty list for the leading "Counter" base so callers
        // only add lists for the bases after it.
        this(template, true);
    }

    /**
     * Constructs a builder with the ability to add name and value parameters.
     *
     * @param template Used to convert the parameters of this object into a {@linkplain ValidatedCounterMetric}.
     * @param useDefaultIncrement Whether to add an empty value parameter list first.
     */
    public ValidatedCounterMetricBuilder(final EnumeratedCounterMetricTemplate template, final boolean useDefaultIncrement) {
        mIncrementValue = 1L;
        mTemplate = Preconditions.checkNotNull(template, "template");

        mNameParameters = ImmutableList.builder();
        mValueParameters = ImmutableList.builder();

        // An empty parameter list for the leading value base that takes no parameters.
        if (useDefaultIncrement) {
            // Without this empty list, a template from MetricValueTemplates.defaultBuilder would
            // get one list too few and every later list would line up with the wrong base.
            addListValueParameter(ImmutableList.<MetricParameter>of());
        }
    }

    /**
     * Adds a list of parameters to use as values.
     * <p>
     * This should be used when there are multiple (or complex) value parameters.
     * For simple cases, use {@linkplain #addValueParameter(MetricParameter)} instead.
     *
     * @param valueParameters The parameters for one value.
     */
    public ValidatedCounterMetricBuilder addListValueParameter(
            final ImmutableList<MetricParameter> valueParameters) {

        // Each call adds one list, which must line up positionally with the next value base of the
        // template.
        mValueParameters.add(Preconditions.checkNotNull(valueParameters));
        return this;
    }

    /**
     * Adds a metric parameter argument to the name method.
     *
     * @param nameParameter The parameter to add to the name.
     */
    public ValidatedCounterMetricBuilder addNameParameter(final MetricParameter nameParameter) {
        mNameParameters.add(Preconditions.checkNotNull(nameParameter, "nameParameter"));
        return this;
    }

    /**
     * Adds a metric parameter to use as a value.
     * <p>
     * For more complex needs, use the {@linkplain #addListValueParameter(ImmutableList)} method
     * or  {@linkplain #addValueParameters(Collection)} method.
     *
     * @param valueParameter The parameter for one value.
     */
    public ValidatedCounterMetricBuilder addValueParameter(final MetricParameter valueParameter) {
        // Wraps one parameter in a single-element list; a null parameter makes ImmutableList.of
        // throw.
        return addListValueParameter(ImmutableList.of(valueParameter));
    }

    /**
     * Convenience method for adding a {@linkplain Collection} of values to use as values.
     *
     * @param valueParameters A Collection of singular MetricParameters, each added as its own
     * single-element value parameter list.
     */
    public ValidatedCounterMetricBuilder addValueParameters(final Collection<MetricParameter> valueParameters) {
        // Each element becomes its own value list, so a collection of three fills three
        // consecutive bases, not one base with three parameters.
        for (final MetricParameter mp : Preconditions.checkNotNull(valueParameters)) {
            this.addValueParameter(mp);
        }
        return this;
    }

    /**
     * Immediately report via {@link Profiler#reportCounterFromValidatedCounterMetric(ValidatedCounterMetric)}.
     */
    public void report() {
        Profiler.reportCounterFromValidatedCounterMetric(toCounter());
    }

    /**
     * Builds a single {@linkplain ValidatedCounterMetric}.
     * <p>
     * This method does <i>not</i> immediately report.  
     * If desired, call {@link #report()} or use 
     * {@linkplain Profiler#reportCounterFromValidatedCounterMetric(ValidatedCounterMetric)} 
     * to report to the metrics pipeline.
     */
    ValidatedCounterMetric toCounter() {
        // Building the lists here means parameters added after toCounter are not seen by an
        // earlier result, but the builder can still be reused.
        return new ValidatedCounterMetric(
                mTemplate.format(mNameParameters.build(), mValueParameters.build()), mIncrementValue);
    }
}
