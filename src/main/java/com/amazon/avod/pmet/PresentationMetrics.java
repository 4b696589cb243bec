package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * List of presentation metrics pivot for PMET reporting
 */
public enum PresentationMetrics implements MetricParameter {
    /**
     * Reported under the constant name, so renaming a constant changes the emitted value.
     */
    DAG,
    PLSM;

    /**
     * @return A reportable string for the parameter
     */
    @Override
    public String toReportableString() {
        return name();
    }
}
