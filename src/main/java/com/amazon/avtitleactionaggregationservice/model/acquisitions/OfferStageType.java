/*
 * Defines the offer stage kinds, each holding the string that names it; forValue maps a string
 * back to its constant and getValue gives that string out.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * All supported {@link OfferStageType} values.
 */
public enum OfferStageType implements NamedEnum {
    PERIODIC("PERIODIC"),
    FIXED_DATE("FIXED_DATE");

    private final String strValue;

    private OfferStageType(String strVal) {
        strValue = strVal;
    }

    /**
     * Matches by exact, case-sensitive equality, so "periodic" returns null, as does any unknown
     * string; a null argument throws NullPointerException instead.
     */
    public static OfferStageType forValue(@Nonnull final String value)
    {
        Preconditions.checkNotNull(value);
        for(OfferStageType l : OfferStageType.values())
        {
            if(l.strValue.equals(value))
            {
                return l;
            }
        }
        return null;
    }

    @Nonnull
    @Override
    public String getValue() {
        return this.strValue;
    }

}
