package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Each constant's wire value is identical to its name.
 */
public enum Family implements NamedEnum {
    /** A document representing a Movie entitlement. */
    MOVIE("MOVIE"),
    /** A document representing a Season Pass entitlement. */
    SEASON_PASS("SEASON_PASS"),
    /** A document representing an Episode entitlement. */
    EPISODE("EPISODE"),
    /** A document representing a Season entitlement. */
    SEASON("SEASON"),;

    private final String strValue;

    Family(@Nonnull String strValue) {
        this.strValue = strValue;
    }

    /**
     * Throws on null input. Returns null rather than throwing when no constant matches, so callers
     * must check the result.
     */
    public static Family forValue(@Nonnull final String value) {
         Preconditions.checkNotNull(value);

         // Matching is exact and case-sensitive against the wire value.
         for (Family e : Family.values()) {
             if (e.strValue.equals(value)) {
                 return e;
             }
         }

         return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
