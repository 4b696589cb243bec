/*
 * Lists the two TVOD offer kinds, each tied to its JSON string, with a reverse lookup from string
 * to constant.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public enum TvodOfferType implements NamedEnum {
    RENTAL("RENTAL"),
    PURCHASE("PURCHASE");

    private final String strValue;

    TvodOfferType(@Nonnull final String strValue) {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return strValue;
    }

    /**
     * A linear, case-sensitive scan: "RENTAL" returns RENTAL, while "rental" or any unknown string
     * returns null. A null argument throws NullPointerException.
     */
    public static TvodOfferType forValue(@Nonnull final String value) {
        Preconditions.checkNotNull(value);
        for (TvodOfferType tvodOfferType: values()) {
            if (tvodOfferType.getValue().equals(value)) {
                return tvodOfferType;
            }
        }
        return null;
    }
}
