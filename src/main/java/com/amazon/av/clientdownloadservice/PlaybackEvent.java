package com.amazon.av.clientdownloadservice;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * provides the type of PlaybackEvent.
 * 
 */
public enum PlaybackEvent implements NamedEnum {
    /** The constant PlaybackEvent indicating WATCHED_UNTIL_CREDITS. */
    WATCHED_UNTIL_CREDITS("WATCHED_UNTIL_CREDITS");

    private final String strValue;

    PlaybackEvent(final String value) {
        strValue = value;
    }
    /**
     * Get the associated PlaybackEvent.
     *
     * @param value the JSON named enum value.
     * @return the associated PlaybackEvent.
     */
    public static PlaybackEvent forValue(@Nonnull final String value) {
        // A null argument fails here; an unknown string falls through to the null return below.
        Preconditions.checkNotNull(value);

        for (final PlaybackEvent val : PlaybackEvent.values()) {
            if (val.strValue.equals(value)) {
                return val;
            }
        }
        // Callers get null for any value other than WATCHED_UNTIL_CREDITS and must handle it.
        return null;
    }
    @Override
    public String getValue() {
        return strValue;
    }
}
