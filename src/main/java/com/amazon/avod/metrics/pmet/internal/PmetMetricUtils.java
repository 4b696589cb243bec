package com.amazon.avod.metrics.pmet.internal;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.List;

/**
 * Methods that would otherwise be private methods used in both {@linkplain MetricNameTemplate}
 * and {@linkplain MetricValueTemplates}.
 */
public class PmetMetricUtils {

    /**
     * Appends the reportable string of each parameter that matches its expected class to the base.
     *
     * @param classes The list of {@linkplain Class Classes} for the involved {@linkplain MetricParameter MetricParameters}.
     * @param parameters The list of {@linkplain MetricParameter MetricParameters} to append.
     * @param base The common base the parameters are appended to.
     * @return The formatted metric item.
     */
    public static String appendParametersIfValid(
            final List<Class<? extends MetricParameter>> classes,
            final List<MetricParameter> parameters,
            final String base) {
        Preconditions.checkNotNull(classes, "classes");
        Preconditions.checkNotNull(parameters, "parameters");
        Preconditions.checkNotNull(base, "base");
        // A size mismatch does not throw here; the loop below handles only the shorter length.
        Preconditions2.checkStateWeakly(classes.size() == parameters.size(),
                "Base (%s) expects %s parameters but was formatted with %s",
                base, classes.size(), parameters.size());

        final StringBuilder metric = new StringBuilder(base);

        final Iterator<Class<? extends MetricParameter>> typeIt = classes.iterator();
        final Iterator<MetricParameter> paramIt = parameters.iterator();
        while (typeIt.hasNext() && paramIt.hasNext()) {
            final Class<? extends MetricParameter> type = typeIt.next();
            final MetricParameter param = paramIt.next();
            // isInstance is false for a null parameter, but param.getClass in the message below
            // would then throw first.
            final boolean isCorrectType = type.isInstance(param);
            Preconditions2.checkStateWeakly(isCorrectType,
                    "Metric class mismatch! Expected %s, but got %s for parameter: %s",
                    type.getSimpleName(), param.getClass().getSimpleName(), param.toReportableString());

            // A parameter of the wrong class is skipped, so with base "Location:" and a mismatched
            // parameter the result is just "Location:".
            if (isCorrectType) {
                metric.append(param.toReportableString());
            }
        }
        return metric.toString();
    }

}
