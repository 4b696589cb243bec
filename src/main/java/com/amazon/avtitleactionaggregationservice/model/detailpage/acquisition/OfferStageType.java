package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/** The type of this offer stage, as in a periodic offer stage or a fixed offer stage. */
public enum OfferStageType implements NamedEnum {
    /** An occurrence that repeats periodically. */
    PERIODIC("PERIODIC"),
    /** An occurrence that starts at a fixed date-time irrespective of the frequency to occur. */
    FIXED_DATE("FIXED_DATE"),;

    private final String strValue;

    OfferStageType(@Nonnull String strValue) {
        this.strValue = strValue;
    }

    /**
     * Throws on null input and returns null for any unmatched string, so callers must check the
     * result.
     */
    public static OfferStageType forValue(@Nonnull final String value) {
         Preconditions.checkNotNull(value);

         // The comparison is exact and case-sensitive; a linear scan is fine for two constants.
         for (OfferStageType e : OfferStageType.values()) {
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
