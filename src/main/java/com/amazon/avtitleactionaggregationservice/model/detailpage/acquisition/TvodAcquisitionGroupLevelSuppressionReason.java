/*
 * Lists the suppression reasons, each paired with its wire string, which forValue matches exactly
 * and getValue returns.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum TvodAcquisitionGroupLevelSuppressionReason implements NamedEnum {
    UNKNOWN_REASON("UNKNOWN_REASON"),
    LIVE_EVENT_ENDED("LIVE_EVENT_ENDED"),
    PAS_FAILURE("PAS_FAILURE"),
    LIVE_EVENT_CANCELLED("LIVE_EVENT_CANCELLED"),
    CHILDREN_PROFILE("CHILDREN_PROFILE"),
    LIVE_EVENT_POSTPONED("LIVE_EVENT_POSTPONED")
    ;
    /**
     * Lookup and output both go through this string, not the constant name, although the two are
     * spelled the same for every constant.
     */
    private final String strValue;

    private TvodAcquisitionGroupLevelSuppressionReason(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Scans every constant with a case-sensitive match, so "live_event_ended" returns null rather
     * than throwing, while a null argument fails checkNotNull.
     */
    public static TvodAcquisitionGroupLevelSuppressionReason forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final TvodAcquisitionGroupLevelSuppressionReason v : values()) {
            if (v.strValue.equals(value)) {
                return v;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
