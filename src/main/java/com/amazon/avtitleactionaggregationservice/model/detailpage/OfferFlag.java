/*
 * Enumerates the four offer flag strings, each equal to its constant's name, and maps a raw string
 * back to its constant.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum OfferFlag implements NamedEnum {
    POPS_AMAZON_WALLET_PAYMENT("POPS_AMAZON_WALLET_PAYMENT"),
    POPS_GOOGLE_IN_APP_PAYMENT("POPS_GOOGLE_IN_APP_PAYMENT"),
    POPS_APPLE_IN_APP_PAYMENT_V2("POPS_APPLE_IN_APP_PAYMENT_V2"),
    POPS_APPLE_IN_APP_PAYMENT("POPS_APPLE_IN_APP_PAYMENT"),

    ;

    private final String strValue;

    OfferFlag(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Scans the constants in declaration order using exact string comparison; null input throws
     * NullPointerException and an unrecognised string returns null, so callers must check the
     * result for null.
     */
    public static OfferFlag forValue(final String strValue) {
        Preconditions.checkNotNull(strValue);
        for (OfferFlag value : values()) {
            if (value.strValue.equals(strValue)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
