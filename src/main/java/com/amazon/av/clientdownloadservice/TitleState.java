package com.amazon.av.clientdownloadservice;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Status on the given title.
 */
public enum TitleState implements NamedEnum {
    /**
     * Each constant's wire value equals its name, and forValue matches on that value.
     */
    DISABLED("DISABLED"),

    PLAYED_SINCE_LAST_REFRESH("PLAYED_SINCE_LAST_REFRESH"),

    NO_LICENSE("NO_LICENSE"),

    INVALID_LICENSE("INVALID_LICENSE"),

    READY_TO_PLAY("READY_TO_PLAY");

    private final String value;

    private TitleState(final String aValue) {
        value = aValue;
    }

    /**
     * Get an enum instance from a string value
     * @param aValue value to check. Must not be null
     * @return identified enum instance or null if not identified
     */
    public static TitleState forValue(final String aValue) {
        // Null input throws at once instead of quietly returning null.
        Preconditions.checkNotNull(aValue);
        for (TitleState i : TitleState.values()) {
            if (i.getValue().equals(aValue)) {
                return i;
            }
        }
        // Unknown strings give null, not an exception, so callers must check the result.
        return null;
    }

    @Override
    public String getValue() {
      return value;
    }
}
