/*
 * Supplies three fixed joiner strings as metric parameters; each constant returns its own text
 * unchanged from toReportableString, and the constructor rejects a null value.
 */
package com.amazon.avod.metrics.pmet.util;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Preconditions;

/**
 * An enum for values used to join/separate PMET MetricParameters.
 */
public enum Separator implements MetricParameter {
    DASH("-"),
    COLON(":"),
    NO_SEPARATOR("");

    private final String mValue;

    Separator(final String seperator) {
        mValue = Preconditions.checkNotNull(seperator, "value");
    }

    @Override
    public String toReportableString() {
        return mValue;
    }
}
