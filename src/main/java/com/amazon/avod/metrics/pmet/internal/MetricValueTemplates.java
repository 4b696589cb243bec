package com.amazon.avod.metrics.pmet.internal;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.Iterator;

/**
 * Provides a mapping from each base value name to the types of parameters required in the value.
 *
 */
public class MetricValueTemplates {
    /**
     * Index i of mBaseNames pairs with index i of mRequiredParameterClasses; the constructor
     * enforces equal sizes.
     */
    private final ImmutableList<String> mBaseNames;
    private final ImmutableList<ImmutableList<Class<? extends MetricParameter>>> mRequiredParameterClasses;

    private MetricValueTemplates(ImmutableList<String> baseNames,
            ImmutableList<ImmutableList<Class<? extends MetricParameter>>> requiredParameterClasses) {
        this.mBaseNames = Preconditions.checkNotNull(baseNames, "baseNames");
        this.mRequiredParameterClasses = Preconditions.checkNotNull(requiredParameterClasses, "requiredParameterClasses");

        // checkState throws here, so a builder that ends up with mismatched lists fails at build
        // time.
        Preconditions.checkState(mBaseNames.size() == mRequiredParameterClasses.size(),
                "MetricValueTemplates requires a parameter list for each base name provided; "
                        + "got %d names and %d lists", mBaseNames.size(), mRequiredParameterClasses.size());
    }

    /**
     * @return A builder for a MetricValueTemplates with mandatory values already populated.
     */
    public static Builder defaultBuilder() {
        return new Builder(true);
    }

    /**
     * @return An 'empty' builder for a MetricValueTemplates.
     */
    public static Builder emptyBuilder() {
        return new Builder(false);
    }

    /**
     * @param allParameters A list of lists of parameters, where the contents of the inner list satisfy the
     *                      required parameters of base name at its position in the bases list.
     * @return A list of metric values that are suitable for generating valid {@linkplain ValidatedCounterMetric
     * CounterMetrics}.
     */
    public ImmutableList<String> format(ImmutableList<ImmutableList<MetricParameter>> allParameters) {
        Preconditions.checkNotNull(allParameters, "allParameters");
        // Only a weak check: a size mismatch lets formatting continue, stopping at the shorter of
        // the two lists.
        Preconditions2.checkStateWeakly(mRequiredParameterClasses.size() == allParameters.size(),
                "Bases (%s) expect %s parameter lists but was formatted with %s", mBaseNames,
                mRequiredParameterClasses.size(), allParameters.size());


        final Iterator<ImmutableList<Class<? extends MetricParameter>>> typeLists = mRequiredParameterClasses.iterator();
        final Iterator<ImmutableList<MetricParameter>> paramLists = allParameters.iterator();
        final Iterator<String> bases = mBaseNames.iterator();

        ImmutableList.Builder<String> builder = ImmutableList.builder();
        // Stops when any iterator runs out, so with four bases and three parameter lists the
        // fourth base is silently not reported.
        while (typeLists.hasNext() && paramLists.hasNext() && bases.hasNext()) {
            String metricValue = PmetMetricUtils.appendParametersIfValid(typeLists.next(),
                    paramLists.next(), bases.next());

            // Omit empty metric values entirely.
            if (!Strings.isNullOrEmpty(metricValue)) {
                // A base is never empty after the null check in Builder.add unless it was added as
                // "", so this only skips bases given as empty strings.
                builder.add(metricValue);
            }
        }
        return builder.build();
    }

    /**
     * Builder for MetricValueTemplates.
     */
    public static class Builder {
        private final ImmutableList.Builder<String> mBases;
        private final ImmutableList.Builder<ImmutableList<Class<? extends MetricParameter>>> mParameterTypes;

        /**
         * Instantiates a new builder for {@linkplain MetricValueTemplates}.
         *
         * @param addCounterSubmetric Adds the mandatory 'Counter' submetric.
         */
        private Builder(final boolean addCounterSubmetric) {
            mBases = ImmutableList.builder();
            mParameterTypes = ImmutableList.builder();

            // "Counter" takes no parameters, so its matching value list is always empty, which is
            // why ValidatedCounterMetricBuilder adds an empty list by default.
            if (addCounterSubmetric) {
                mBases.add("Counter");
                mParameterTypes.add(ImmutableList.<Class<? extends MetricParameter>>of());
            }
        }

        /**
         * Adds a metric value with multiple associated {@linkplain MetricParameter MetricParameters}.
         *
         * @param baseName The literal text prefix of the counter metric, typically ending in a colon (':').
         * @param parameterTypes A list of multiple {@linkplain MetricParameter MetricParameter implemented} parameter types.
         */
        public Builder add(
                String baseName,
                ImmutableList<Class<? extends MetricParameter>> parameterTypes) {
            // The base and its type list are added together so both builders stay at equal length
            // for the constructor check.
            this.mBases.add(Preconditions.checkNotNull(baseName, "baseName"));
            this.mParameterTypes.add(Preconditions.checkNotNull(parameterTypes, "parameterTypes"));
            return this;
        }

        /**
         * Adds a metric value with a single associated {@linkplain MetricParameter MetricParameter}.
         *
         * @param baseName The literal text prefix of the counter metric, typically ending in a colon (':').
         * @param parameterType A {@linkplain MetricParameter MetricParameter implemented} parameter types.
         */
        public Builder add(String baseName, Class<? extends MetricParameter> parameterType) {
            Preconditions.checkNotNull(parameterType, "parameterType");
            return add(baseName, ImmutableList.of(parameterType));
        }

        /**
         * @return An immutable MetricValueTemplates that contains declared metric values and their
         * associated {@linkplain MetricParameter MetricParameters} that have been added to this builder.
         */
        public MetricValueTemplates build() {
            return new MetricValueTemplates(mBases.build(), mParameterTypes.build());
        }
    }

}
