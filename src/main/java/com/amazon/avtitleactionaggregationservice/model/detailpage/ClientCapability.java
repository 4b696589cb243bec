/*
 * Lists client capabilities as a NamedEnum whose string value equals each constant's own name,
 * with a lookup from that string back to the constant.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ClientCapability implements NamedEnum {
    SUPPORTS_DYNAMIC_PRICING("SUPPORTS_DYNAMIC_PRICING"),
    SUPPORTS_DYNAMIC_AD_INSERTION("SUPPORTS_DYNAMIC_AD_INSERTION"),
    SUPPORTS_ANONYMOUS_AVOD_PLAYBACK("SUPPORTS_ANONYMOUS_AVOD_PLAYBACK"),
    SUPPORTS_PLAYBACK_ENVELOPE("SUPPORTS_PLAYBACK_ENVELOPE"),
    SUPPORTS_LINEAR_DATA("SUPPORTS_LINEAR_DATA"),
    INCLUDE_CREDITS("INCLUDE_CREDITS"),
    SUPPORTS_DOWNLOAD_CONSUMPTION("SUPPORTS_DOWNLOAD_CONSUMPTION");

    private final String strValue;

    ClientCapability(String strValue) {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return strValue;
    }

    /**
     * Does a case-sensitive linear scan over values(); an unmatched string returns null, while a
     * null argument throws NullPointerException from checkNotNull.
     */
    public static ClientCapability forValue(String value) {
        Preconditions.checkNotNull(value);
        for (ClientCapability e : ClientCapability.values()) {
            if (e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
