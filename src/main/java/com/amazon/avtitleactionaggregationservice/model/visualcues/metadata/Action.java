/*
 * Lists the three action kinds and maps each to its JSON string, which is the same as the
 * constant's own name.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.metadata;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum Action implements NamedEnum {
    FUTURE_PLAYBACK("FUTURE_PLAYBACK"),
    OFFER("OFFER"),
    PLAYBACK("PLAYBACK");

    private final String strValue;

    Action(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Scans values() in order; a null argument fails checkNotNull, and an unmatched string returns
     * null instead of throwing.
     */
    public static Action forValue(final String nativeString) {
        Preconditions.checkNotNull(nativeString);

        for (Action val : Action.values()) {
            if (val.strValue.equals(nativeString)) {
                return val;
            }
        }

        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
