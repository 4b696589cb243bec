package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Vertical alignment values. Each constant carries the exact lower-case string used in JSON.
 */
public enum VerticalPosition implements NamedEnum {

    CENTER("center"),

    TOP("top"),

    BOTTOM("bottom");

    private final String strValue;

    private VerticalPosition(String strValue) {
        this.strValue = strValue;
    }

    /**
     * Returns the enum value corresponding with the passed in string value.
     *
     * @param strValue the string value of the enum
     * @return the enum value corresponding with the passed in string value, or null if no match.
     */
    public static VerticalPosition forValue(final String strValue) {
        // Matching is exact and case-sensitive. For example, "Top" returns null, not TOP, and a
        // null argument throws instead of returning null.
        Preconditions.checkNotNull(strValue);
        for (VerticalPosition value : values()) {
            if (value.strValue.equals(strValue)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
