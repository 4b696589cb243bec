/*
 * Enumerates the six weblab treatments C and T1 to T5, each carrying its own name as the string
 * used for parsing and metrics reporting.
 */
package com.amazon.avod.experiments;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public enum WeblabTreatment implements MetricParameter {
    C("C"),
    T1("T1"),
    T2("T2"),
    T3("T3"),
    T4("T4"),
    T5("T5");

    private final String mValue;

    WeblabTreatment(final String value) {
        mValue = Preconditions.checkNotNull(value, "value");
    }

    /**
     * Scans every constant case-insensitively, so "t2" yields T2, while null or an unknown string
     * such as "T6" yields absent.
     */
    public static Optional<WeblabTreatment> fromString(final String value) {
        for (final WeblabTreatment enumValue : WeblabTreatment.values()) {
            if (enumValue.mValue.equalsIgnoreCase(value)) {
                return Optional.of(enumValue);
            }
        }

        return Optional.absent();
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toReportableString() {
        return mValue;
    }
}
