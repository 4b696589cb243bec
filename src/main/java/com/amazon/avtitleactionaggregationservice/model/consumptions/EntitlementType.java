/*
 * Lists the entitlement kinds an EntitlementDetails can carry, each paired with the exact string
 * it has in JSON, and finds a kind by that string.
 */
package com.amazon.avtitleactionaggregationservice.model.consumptions;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum EntitlementType implements NamedEnum
{
    THIRD_PARTY_SUBSCRIPTION("THIRD_PARTY_SUBSCRIPTION"),

    AD_SUPPORTED("AD_SUPPORTED"),

    RENTAL("RENTAL"),

    UNKNOWN("UNKNOWN"),

    A4K_SUBSCRIPTION("A4K_SUBSCRIPTION"),

    FREE("FREE"),

    PRIME_SUBSCRIPTION("PRIME_SUBSCRIPTION"),

    THIRD_PARTY_SUBSCRIPTION_FREE_WITH_ADS("THIRD_PARTY_SUBSCRIPTION_FREE_WITH_ADS"),

    PURCHASE("PURCHASE");

    private final String strValue;

    private EntitlementType(final String value)
    {
        this.strValue = value;
    }

    /**
     * Scans values() in declaration order for an exact, case-sensitive match. forValue("RENTAL")
     * gives RENTAL, while "rental" or an unlisted string gives null, and a null argument throws
     * NullPointerException.
     */
    public static EntitlementType forValue(final String value)
    {
        EntitlementType result = null;

        Preconditions.checkNotNull(value);
        for (final EntitlementType type : EntitlementType.values())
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
