/*
 * Lists two scopes, device and customer, each tied to its lowercase JSON string, and finds a scope
 * again from that string.
 */
package com.amazon.atv.featureconfig;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum Scope implements NamedEnum
{
    DEVICE("device"),
    CUSTOMER("customer");

    @Nonnull
    private final String strValue;

    Scope(@Nonnull final String value) {
        this.strValue = value;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }

    /**
     * Linear, case-sensitive search over both constants, so "Device" returns null; a null argument
     * throws from checkNotNull.
     */
    @Nullable
    public static Scope forValue(@Nonnull final String value) {
        Preconditions.checkNotNull(value);
        for (final Scope instance : values())
        {
            if (instance.strValue.equals(value))
            {
                return instance;
            }
        }
        return null;
    }
}
