/*
 * Maps three offer feature strings to enum constants and back; forValue reads a received string
 * and getValue yields the same text, identical to the constant's name.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum OfferFeature implements NamedEnum {
    SUBSCRIPTION_OFFER_STAGES("SUBSCRIPTION_OFFER_STAGES"),
    PREFERRED_OFFERS("PREFERRED_OFFERS"),
    OFFER_TOKEN("OFFER_TOKEN")
    ;

    private final String strValue;
    private OfferFeature(String strValue) {
        this.strValue = strValue;
    }

    /**
     * Matches exactly over all constants: "OFFER_TOKEN" gives OFFER_TOKEN, "offer_token" gives
     * null, and null input fails the precondition with NullPointerException.
     */
    public static OfferFeature forValue(String strValue) {
        Preconditions.checkNotNull(strValue);
        for (OfferFeature e : OfferFeature.values()) {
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
