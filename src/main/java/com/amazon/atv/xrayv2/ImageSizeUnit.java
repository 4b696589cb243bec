/*
 * Maps each image size unit to its string form and back, where the lookup needs an exact,
 * case-sensitive match.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public enum ImageSizeUnit implements NamedEnum {

    PX("px"),
    RATIO("ratio");

    private final String strValue;

    private ImageSizeUnit(final String strValue) {
        this.strValue = strValue;
    }

    public static ImageSizeUnit forValue(@Nonnull final String value) {
        // A null value throws NullPointerException here rather than falling through to the null
        // return.
        Preconditions.checkNotNull(value);
        for (final ImageSizeUnit entry : ImageSizeUnit.values()) {
            if (entry.strValue.equals(value)) {
                return entry;
            }
        }
        // An unknown string, including "PX" in another case, yields null, so callers must check.
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
