package com.amazon.atv.schedule.distribution;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Aspect ratio on offer
 */
public enum AspectRatio implements NamedEnum {
    /**
     * 3x4 aspect ratio
     */
    RATIO_3x4("3x4"),
    /**
     * 4x3 aspect ratio
     */
    RATIO_4x3("4x3"),
    /**
     * 2x3 aspect ratio
     */
    RATIO_2x3("2x3"),
    /**
     * Aspect ratio is unknown
     */
    RATIO_UNKNOWN("Unknown"),
    /**
     * 16x9 aspect ratio
     */
    RATIO_16x9("16x9"),
    /**
     * 1x1 aspect ratio
     */
    RATIO_1x1("1x1");

    /**
     * This is the wire string, which forValue matches exactly and case-sensitively.
     */
    private final String strValue;


    AspectRatio(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * @return Enum constant associated with given String, null if none match
     */
    public static AspectRatio forValue(final String strValue) {
        // A null input throws at once, while an unmatched string returns null.
        Preconditions.checkNotNull(strValue);
        // A linear scan over the six constants, checked in declaration order.
        for (final AspectRatio item : values()) {
            if (item.strValue.equals(strValue)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
