/*
 * Names the left and right horizontal positions, each carrying a lowercase string value that
 * forValue maps back to its constant.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum HorizontalPosition implements NamedEnum {
    LEFT("left"),
    RIGHT("right");

    private final String strValue;

    private HorizontalPosition(@Nonnull final String strValue) {
        this.strValue = strValue;
    }

    @Override
    @Nonnull
    public String getValue() {
        return this.strValue;
    }

    @Nullable
    public static HorizontalPosition forValue(@Nonnull final String strValue) {
        Preconditions.checkNotNull(strValue);

        for (final HorizontalPosition type : values()) {
            if (type.strValue.equals(strValue)) return type;
        }
        return null;
    }
}
