/*
 * Lists the entitlement kinds EntitlementDetails can carry, each tied to a wire string equal to
 * the constant's own name.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum EntitlementType implements NamedEnum {

    THIRD_PARTY_SUBSCRIPTION ("THIRD_PARTY_SUBSCRIPTION"),
    AD_SUPPORTED ("AD_SUPPORTED"),
    RENTAL ("RENTAL"),
    UNKNOWN ("UNKNOWN"),
    A4K_SUBSCRIPTION ("A4K_SUBSCRIPTION"),
    FREE ("FREE"),
    PRIME_SUBSCRIPTION ("PRIME_SUBSCRIPTION"),
    THIRD_PARTY_SUBSCRIPTION_FREE_WITH_ADS ("THIRD_PARTY_SUBSCRIPTION_FREE_WITH_ADS"),
    PURCHASE ("PURCHASE");

    private final String strValue;
    private EntitlementType(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Does an exact, case-sensitive linear match: forValue("RENTAL") gives RENTAL,
     * forValue("rental") gives null rather than UNKNOWN, and a null argument throws
     * NullPointerException.
     */
    public static EntitlementType forValue(final String v) {
        Preconditions.checkNotNull(v);

        for (final EntitlementType e : EntitlementType.values()) {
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
