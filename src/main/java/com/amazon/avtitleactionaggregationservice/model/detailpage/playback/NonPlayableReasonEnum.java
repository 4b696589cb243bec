/*
 * Lists the eighteen codes a NonPlayableReason can carry, each bound to a wire string equal to its
 * own constant name.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum NonPlayableReasonEnum implements NamedEnum {

    UNKNOWN_REASON ("UNKNOWN_REASON"),
    FEATURE_NOT_SUPPORTED_BY_CLIENT ("FEATURE_NOT_SUPPORTED_BY_CLIENT"),
    DEVICE_RESTRICTED ("DEVICE_RESTRICTED"),
    NOT_STREAMABLE ("NOT_STREAMABLE"),
    LIVE_EVENT_IN_FUTURE ("LIVE_EVENT_IN_FUTURE"),
    NO_ENTITLEMENT ("NO_ENTITLEMENT"),
    LIVE_EVENT_CANCELLED ("LIVE_EVENT_CANCELLED"),
    LINEAR_DATA_NOT_SUPPORTED ("LINEAR_DATA_NOT_SUPPORTED"),
    VIDEO_DEFINITION_NOT_ALLOWED ("VIDEO_DEFINITION_NOT_ALLOWED"),
    LIVE_EVENT_POSTPONED ("LIVE_EVENT_POSTPONED"),
    CHILD_PROFILE_AD_SUPPRESSION ("CHILD_PROFILE_AD_SUPPRESSION"),
    LIVE_EVENT_EVENT_BLACKOUT ("LIVE_EVENT_EVENT_BLACKOUT"),
    LOCATION_SERVICES_REQUIRED ("LOCATION_SERVICES_REQUIRED"),
    DEVICE_NOT_AUTHORIZED_FOR_LOWER_TIER_PRIME ("DEVICE_NOT_AUTHORIZED_FOR_LOWER_TIER_PRIME"),
    LIVE_EVENT_PARTICIPANT_BLACKOUT ("LIVE_EVENT_PARTICIPANT_BLACKOUT"),
    LIVE_EVENT_ENDED ("LIVE_EVENT_ENDED"),
    GEO_POLICY_REJECTION ("GEO_POLICY_REJECTION"),
    LIVE_EVENT_SUSPENDED ("LIVE_EVENT_SUSPENDED");

    /**
     * getValue returns this wire form.
     */
    private final String strValue;
    private NonPlayableReasonEnum(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Scans the constants in declaration order with an exact, case-sensitive comparison, so a miss
     * costs eighteen comparisons. forValue("NO_ENTITLEMENT") returns NO_ENTITLEMENT, an unlisted
     * or lower-case string returns null rather than UNKNOWN_REASON, and null input throws
     * NullPointerException.
     */
    public static NonPlayableReasonEnum forValue(final String v) {
        Preconditions.checkNotNull(v);

        for (final NonPlayableReasonEnum e : NonPlayableReasonEnum.values()) {
            if (e.strValue.equals(v)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
