/*
 * Maps each image type to the lowercase string used for it in JSON, and finds the type again from
 * that string.
 */
package com.amazon.atv.featureconfig;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum ImageType implements NamedEnum
{
    SERIES("series"),
    EPISODE("episode"),
    SEASON("season");

    @Nonnull
    private final String strValue;

    ImageType(@Nonnull final String value) {
        this.strValue = value;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }

    /**
     * Scans values() in declaration order for an exact, case-sensitive match, so "Series" returns
     * null; a null argument throws from checkNotNull.
     */
    @Nullable
    public static ImageType forValue(@Nonnull final String value) {
        Preconditions.checkNotNull(value);
        for (final ImageType instance : values())
        {
            if (instance.strValue.equals(value))
            {
                return instance;
            }
        }
        return null;
    }
}
