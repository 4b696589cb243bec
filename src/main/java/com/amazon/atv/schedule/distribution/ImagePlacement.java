/*
 * Maps image placement strings to constants and back through the NamedEnum getValue method.
 */
package com.amazon.atv.schedule.distribution;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ImagePlacement
    implements NamedEnum
{
    CAROUSEL("Carousel"),
    HERO("Hero"),
    BACKGROUND("Background");

    private final String strValue;

    ImagePlacement(String strValue) {
        this.strValue = strValue;
    }

    /**
     * Linear scan with exact, case-sensitive matching: an unknown string returns null, while a
     * null argument throws NullPointerException.
     */
    public static ImagePlacement forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final ImagePlacement validValue : values()) {
            if (validValue.strValue.equals(value)) {
                return validValue;
            }
        }
        return null;
    }
    
    @Override
    public String getValue() {
        return strValue;
    }
}
