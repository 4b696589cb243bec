/*
 * Lists the group-level suppression reasons; each string value is identical to its constant name,
 * and getValue returns it for NamedEnum use.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum SvodAcquisitionGroupLevelSuppressionReason implements NamedEnum {

    UNKNOWN_REASON("UNKNOWN_REASON"),
    LOCATION_OUT_OF_REGULATORY_TERRITORY("LOCATION_OUT_OF_REGULATORY_TERRITORY"),
    DAI_NOT_SUPPORTED("DAI_NOT_SUPPORTED"),
    LIVE_EVENT_ENDED("LIVE_EVENT_ENDED"),
    PAS_FAILURE("PAS_FAILURE"),
    LIVE_EVENT_CANCELLED("LIVE_EVENT_CANCELLED"),
    CHILDREN_PROFILE("CHILDREN_PROFILE"),
    LIVE_EVENT_POSTPONED("LIVE_EVENT_POSTPONED");

    private SvodAcquisitionGroupLevelSuppressionReason(final String strVal) {
        this.strValue = strVal;
    }

    /**
     * Scans all eight constants for an exact, case-sensitive match: "PAS_FAILURE" gives
     * PAS_FAILURE, while "pas_failure" gives null, and a null argument throws
     * NullPointerException.
     */
    public static SvodAcquisitionGroupLevelSuppressionReason forValue(final String v) {
        Preconditions.checkNotNull(v);

        for (SvodAcquisitionGroupLevelSuppressionReason e: SvodAcquisitionGroupLevelSuppressionReason.values()) {
            if (e.getValue().equals(v)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }

    private final String strValue;

}
