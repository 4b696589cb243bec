/*
 * Names the reasons a refreshed playback envelope can be unavailable and ties each constant to the
 * exact string that represents it. forValue maps such a string back to its constant.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback.refreshenvelope;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum RefreshPlaybackEnvelopeUnavailableReason implements NamedEnum {
    /**
     * Unknown reason.
     */
    UNKNOWN_REASON("UNKNOWN_REASON"),
    /**
     * Customer entitlement changed.
     */
    CUSTOMER_ENTITLEMENT_CHANGED("CUSTOMER_ENTITLEMENT_CHANGED"),
    /**
     * Customer is not entitled.
     */
    CUSTOMER_NOT_ENTITLED("CUSTOMER_NOT_ENTITLED");

    private final String strValue;

    private RefreshPlaybackEnvelopeUnavailableReason(
        final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Factory method to get enum value from String value.
     */
    public static RefreshPlaybackEnvelopeUnavailableReason forValue(final String value) {
        // A null input throws NullPointerException. A string that matches no constant returns null
        // instead of throwing, and matching is case-sensitive, so "customer_not_entitled" returns
        // null and callers must check the result.
        Preconditions.checkNotNull(value);
        for (final RefreshPlaybackEnvelopeUnavailableReason enumToReturn : values()) {
            if (enumToReturn.getValue().equals(value)) {
                return enumToReturn;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }

}
