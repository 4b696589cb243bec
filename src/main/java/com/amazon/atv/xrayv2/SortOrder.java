package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Enum describing the supported sort orders, as received in a JSON document.
 */
public enum SortOrder implements NamedEnum {

    /**
     * Sorting in low-to-high order.
     */
    ASCENDING("ascending"),

    /**
     * Sorting in high-to-low order.
     */
    DESCENDING("descending"),

    /**
     * No sort order.
     */
    NONE("none");

    private final String strValue;

    SortOrder(final String value) {
        this.strValue = value;
    }

    /**
     * Returns the constant with the given value, or null if none matches.
     */
    public static SortOrder forValue(final String value) {
        // Throws on a null value; a string that matches no constant returns null instead.
        Preconditions.checkNotNull(value);

        for (final SortOrder thisEnum : values()) {
            // The match is exact and case-sensitive, so "Ascending" matches no constant.
            if (thisEnum.strValue.equals(value)) {
                return thisEnum;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
