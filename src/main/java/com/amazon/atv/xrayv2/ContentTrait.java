/*
 * Lists content traits, each tied to the string that stands for it in JSON, and supports lookup
 * from that string back to the constant.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum ContentTrait implements NamedEnum {
    CUSTOMER_LOCATION_DEPENDENT("customerLocationDependent");

    private final String strValue;

    private ContentTrait(@Nonnull final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Scans the constants in order and compares strings exactly, with case mattering. An unknown
     * value returns null, and a null argument fails the precondition.
     */
    @Nullable
    public static ContentTrait forValue(@Nonnull final String value) {
        Preconditions.checkNotNull(value);
        for(final ContentTrait item : ContentTrait.values()) {
            if(item.strValue.equals(value)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
