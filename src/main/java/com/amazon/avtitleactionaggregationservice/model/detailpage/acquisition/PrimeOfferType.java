/*
 * Names the two prime offer types by their JSON strings and looks a constant up from such a
 * string.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum PrimeOfferType implements NamedEnum {
    MAGELLAN_PRIME("MAGELLAN_PRIME"),
    CLASSIC_PRIME("CLASSIC_PRIME");

    private final String strValue;

    PrimeOfferType(@Nonnull final String strValue) {
        this.strValue = strValue;
    }

    @Nullable
    public static PrimeOfferType forValue(@Nonnull final String strValue) {
        // A null argument throws NullPointerException; a string matching neither constant exactly,
        // including one differing only in case, returns null.
        Preconditions.checkNotNull(strValue);

        for (final PrimeOfferType enumeratedValue : PrimeOfferType.values()) {
            if (enumeratedValue.strValue.equals(strValue)) {
                return enumeratedValue;
            }
        }
        return null;
    }

    /** Method returns the string value of the enum. */
    @Override
    public String getValue() {
        return strValue;
    }
}
