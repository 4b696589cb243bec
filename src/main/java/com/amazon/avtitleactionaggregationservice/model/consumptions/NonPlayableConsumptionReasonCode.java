/*
 * Defines the sixteen reason codes that NonPlayableConsumptionReason can hold, each tied to the
 * exact JSON string it is read from, and finds a code by that string.
 */
package com.amazon.avtitleactionaggregationservice.model.consumptions;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum NonPlayableConsumptionReasonCode implements NamedEnum
{
    UNKNOWN_REASON("UNKNOWN_REASON"),

    FEATURE_NOT_SUPPORTED_BY_CLIENT("FEATURE_NOT_SUPPORTED_BY_CLIENT"),

    DEVICE_RESTRICTED("DEVICE_RESTRICTED"),

    NOT_STREAMABLE("NOT_STREAMABLE"),

    LIVE_EVENT_IN_FUTURE("LIVE_EVENT_IN_FUTURE"),

    NO_ENTITLEMENT("NO_ENTITLEMENT"),

    LIVE_EVENT_CANCELLED("LIVE_EVENT_CANCELLED"),

    LINEAR_DATA_NOT_SUPPORTED("LINEAR_DATA_NOT_SUPPORTED"),

    VIDEO_DEFINITION_NOT_ALLOWED("VIDEO_DEFINITION_NOT_ALLOWED"),

    LIVE_EVENT_POSTPONED("LIVE_EVENT_POSTPONED"),

    CHILD_PROFILE_AD_SUPPRESSION("CHILD_PROFILE_AD_SUPPRESSION"),

    LIVE_EVENT_EVENT_BLACKOUT("LIVE_EVENT_EVENT_BLACKOUT"),

    LIVE_EVENT_PARTICIPANT_BLACKOUT("LIVE_EVENT_PARTICIPANT_BLACKOUT"),

    LIVE_EVENT_ENDED("LIVE_EVENT_ENDED"),

    GEO_POLICY_REJECTION("GEO_POLICY_REJECTION"),

    LIVE_EVENT_SUSPENDED("LIVE_EVENT_SUSPENDED");

    /**
     * Each constant's string equals its own name, and no two constants share one, so the lookup
     * below finds at most one match.
     */
    private final String strValue;

    private NonPlayableConsumptionReasonCode(final String value)
    {
        this.strValue = value;
    }

    /**
     * Runs a linear, case-sensitive scan in declaration order. forValue("GEO_POLICY_REJECTION")
     * returns GEO_POLICY_REJECTION after fifteen comparisons, an unlisted string returns null, and
     * null throws NullPointerException.
     */
    public static NonPlayableConsumptionReasonCode forValue(final String value)
    {
        NonPlayableConsumptionReasonCode result = null;

        Preconditions.checkNotNull(value);
        for (final NonPlayableConsumptionReasonCode type : NonPlayableConsumptionReasonCode.values())
        {
            if (type.getValue().equals(value))
            {
                result = type;
                break;
            }
        }

        return result;
    }

    @Override
    public String getValue()
    {
        return this.strValue;
    }
}
