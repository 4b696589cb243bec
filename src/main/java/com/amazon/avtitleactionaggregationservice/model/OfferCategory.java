/*
 * Maps the offer category strings TVOD, PRIME and SVOD to enum constants and back, with each
 * string equal to its constant's name.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum OfferCategory implements NamedEnum {
    TVOD("TVOD"),
    PRIME("PRIME"),
    SVOD("SVOD")
    ;

    private final String strValue;
    private OfferCategory(String strValue) {
        this.strValue = strValue;
    }

    /**
     * Does a linear, case-sensitive scan: "PRIME" gives PRIME, while "Prime" or any unknown string
     * gives null. A null argument throws NullPointerException.
     */
    public static OfferCategory forValue(String strValue) {
        Preconditions.checkNotNull(strValue);
        for (OfferCategory e : OfferCategory.values()) {
            if (e.strValue.equals(strValue)) {
                return e;
            }
        }
        return null;
    }

    public String getValue() {
        return strValue;
    }
}
