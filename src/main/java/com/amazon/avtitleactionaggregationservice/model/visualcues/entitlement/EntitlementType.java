/*
 * Lists the entitlement kinds, each paired with the exact string used for it in JSON. forValue
 * maps a string back to its constant, and getValue returns the string.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.entitlement;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public enum EntitlementType implements NamedEnum {
    /**
     * Each string equals its constant's name.
     */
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

    private EntitlementType(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * A case-sensitive linear scan: forValue("RENTAL") returns RENTAL, forValue("rental") returns
     * null, and a null argument throws NullPointerException.
     */
    public static EntitlementType forValue(@Nonnull final String strValue) {
        Preconditions.checkNotNull(strValue);
        for (final EntitlementType type : EntitlementType.values()) {
            if (type.strValue.equals(strValue)) {
                return type;
            }
        }
        return null;
    }

    @Nonnull
    @Override
    public String getValue() {
        return strValue;
    }
}
