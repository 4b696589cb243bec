package com.amazon.atv.title.v1.fragment.acquisition.v1;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Indicates whether the offer is a Movie, Season Pass, Episode or Season.
 */
public enum Family implements NamedEnum {
    MOVIE("MOVIE"),

    SEASON_PASS("SEASON_PASS"),

    EPISODE("EPISODE"),

    SEASON("SEASON");

    private final String strValue;

    /**
     * @param value The string that represents the enum.
     */
    Family(final String value) {
        this.strValue = value;
    }

    /**
     * @param value The string value that represents our enum.
     * @return The {@link Family} represented
     *         by the given value string or null if no match is found.
     */
    public static Family forValue(final String value) {
        // A null value throws NullPointerException instead of returning null; an unknown string
        // returns null.
        Preconditions.checkNotNull(value);
        // Linear scan over the four constants; matching is exact and case-sensitive against the
        // wire strings.
        for (Family e : Family.values()) {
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
