/*
 * Lists the two kinds of offer stage, each with the JSON string that names it.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum OfferStageType implements NamedEnum {
    PERIODIC("PERIODIC"),
    FIXED_DATE("FIXED_DATE");

    @Getter @Nonnull private final String value;

    /**
     * Scans the constants in declaration order and matches case-sensitively: "periodic" returns
     * null, and a null argument throws NullPointerException.
     */
    @Nullable
    public static OfferStageType forValue(@Nonnull final String value) {
        Preconditions.checkNotNull(value);
        for (OfferStageType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }

        return null;
    }
}
