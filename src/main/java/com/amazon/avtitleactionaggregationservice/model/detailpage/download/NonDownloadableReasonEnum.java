/*
 * Enumerates the reasons a title can be reported as not downloadable, each constant carrying its
 * wire string through the NamedEnum contract. forValue turns an incoming string back into a
 * constant and getValue returns it, so the two round-trip for every declared constant.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.download;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum NonDownloadableReasonEnum implements NamedEnum {
    UNKNOWN_REASON("UNKNOWN_REASON"),
    FEATURE_NOT_SUPPORTED_BY_CLIENT("FEATURE_NOT_SUPPORTED_BY_CLIENT"),
    NOT_STREAMABLE("NOT_STREAMABLE"),
    LIVE_EVENT_IN_FUTURE("LIVE_EVENT_IN_FUTURE"),
    NO_ENTITLEMENT("NO_ENTITLEMENT"),
    LIVE_EVENT_CANCELLED("LIVE_EVENT_CANCELLED"),
    VIDEO_DEFINITION_NOT_ALLOWED("VIDEO_DEFINITION_NOT_ALLOWED"),
    IDENTIFIER_NOT_FOUND("IDENTIFIER_NOT_FOUND"),
    LIVE_EVENT_POSTPONED("LIVE_EVENT_POSTPONED"),
    LIVE_EVENT_EVENT_BLACKOUT("LIVE_EVENT_EVENT_BLACKOUT"),
    LOCATION_SERVICES_REQUIRED("LOCATION_SERVICES_REQUIRED"),
    DEVICE_NOT_AUTHORIZED_FOR_LOWER_TIER_PRIME("DEVICE_NOT_AUTHORIZED_FOR_LOWER_TIER_PRIME"),
    LIVE_EVENT_PARTICIPANT_BLACKOUT("LIVE_EVENT_PARTICIPANT_BLACKOUT"),
    LIVE_EVENT_ENDED("LIVE_EVENT_ENDED"),
    GEO_POLICY_REJECTION("GEO_POLICY_REJECTION"),
    TERMS_AND_CONDITIONS_NOT_ACCEPTED("TERMS_AND_CONDITIONS_NOT_ACCEPTED"),
    DOWNLOAD_LIMIT_EXCEEDED("DOWNLOAD_LIMIT_EXCEEDED"),
    LIVE_EVENT_SUSPENDED("LIVE_EVENT_SUSPENDED");

    /**
     * Every constant passes its own name, so getValue() and name() return the same text for all of
     * them.
     */
    NonDownloadableReasonEnum(final String name) {
        this.strValue = name;
    }

    private final String strValue;

    /**
     * Scans values() in order with an exact, case-sensitive match. "NO_ENTITLEMENT" yields
     * NO_ENTITLEMENT, while "no_entitlement" falls through to null. A null argument throws
     * NullPointerException from the Guava check.
     */
    public static NonDownloadableReasonEnum forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final NonDownloadableReasonEnum e : NonDownloadableReasonEnum.values()) {
            if (e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
