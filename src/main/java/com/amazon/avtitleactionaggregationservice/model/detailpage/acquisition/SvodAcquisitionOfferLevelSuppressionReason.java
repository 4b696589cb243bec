/*
 * Lists the offer-level suppression reasons; each string value equals its constant name and is
 * returned by getValue for NamedEnum use.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum SvodAcquisitionOfferLevelSuppressionReason implements NamedEnum {

    UNKNOWN_REASON("UNKNOWN_REASON"),
    DEVICE_SUPPRESSED_BY_CONTENT_PROVIDER("DEVICE_SUPPRESSED_BY_CONTENT_PROVIDER"),
    LIVE_EVENT_EVENT_BLACKOUT("LIVE_EVENT_EVENT_BLACKOUT"),
    LIVE_EVENT_PARTICIPANT_BLACKOUT("LIVE_EVENT_PARTICIPANT_BLACKOUT"),
    LINEAR_DATA_NOT_SUPPORTED("LINEAR_DATA_NOT_SUPPORTED");

    private SvodAcquisitionOfferLevelSuppressionReason(final String strVal) {
        this.strValue = strVal;
    }

    /**
     * Linear search over the five constants by exact, case-sensitive match: "BLACKOUT" or
     * "unknown_reason" returns null, and a null argument throws NullPointerException.
     */
    public static SvodAcquisitionOfferLevelSuppressionReason forValue(final String v) {
        Preconditions.checkNotNull(v);

        for (SvodAcquisitionOfferLevelSuppressionReason e: SvodAcquisitionOfferLevelSuppressionReason.values()) {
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
