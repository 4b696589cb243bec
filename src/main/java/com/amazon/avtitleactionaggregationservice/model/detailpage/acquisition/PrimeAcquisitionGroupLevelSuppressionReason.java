/*
 * Lists the group-level suppression reasons, each tied to the exact string used for it in JSON,
 * with a lookup from string to constant.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum PrimeAcquisitionGroupLevelSuppressionReason implements NamedEnum {
    UNKNOWN_REASON("UNKNOWN_REASON"),
    LIVE_EVENT_ENDED("LIVE_EVENT_ENDED"),
    PAS_FAILURE("PAS_FAILURE"),
    LIVE_EVENT_CANCELLED("LIVE_EVENT_CANCELLED"),
    CHILDREN_PROFILE("CHILDREN_PROFILE"),
    LIVE_EVENT_POSTPONED("LIVE_EVENT_POSTPONED");

    private final String strValue;

    PrimeAcquisitionGroupLevelSuppressionReason(@Nonnull final String strValue) {
        this.strValue = strValue;
    }

    @Nullable
    public static PrimeAcquisitionGroupLevelSuppressionReason forValue(@Nonnull final String strValue) {
        // A null argument throws NullPointerException; then every constant is scanned for an
        // exact, case-sensitive match, so "LIVE_EVENT_ENDED" gives LIVE_EVENT_ENDED while
        // "live_event_ended" or an unlisted string gives null.
        Preconditions.checkNotNull(strValue);

        for (final PrimeAcquisitionGroupLevelSuppressionReason enumeratedValue : PrimeAcquisitionGroupLevelSuppressionReason.values()) {
            if (enumeratedValue.strValue.equals(strValue)) {
                return enumeratedValue;
            }
        }
        return null;
    }

    /** Method returns the string value of the enum. */
    @Override
    public String getValue() {
        return strValue;
    }
}
