/*
 * Names the three kinds of access action that access details can carry, mapping each constant to
 * and from an identical wire string.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.metadata;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum AccessActionType implements NamedEnum {
    FUTURE_PLAYBACK("FUTURE_PLAYBACK"),
    OFFER("OFFER"),
    PLAYBACK("PLAYBACK");

    AccessActionType(final String name) {
        this.strValue = name;
    }

    private final String strValue;

    /**
     * Any unmatched string returns null rather than throwing, so callers must check the result;
     * only a null argument throws.
     */
    public static AccessActionType forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final AccessActionType e : AccessActionType.values()) {
            if (e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
