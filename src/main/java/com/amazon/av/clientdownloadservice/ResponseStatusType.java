package com.amazon.av.clientdownloadservice;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * provides the type of ResponseStatusType.
 * 
 */
public enum ResponseStatusType implements NamedEnum {
    /** The constant ResponseStatusType indicating SUCCESS. */
    SUCCESS("SUCCESS"),

    /** The constant ResponseStatusType indicating FAILURE. */
    FAILURE("FAILURE");

    private final String strValue;

    ResponseStatusType(final String value) {
        strValue = value;
    }
    /**
     * Get the associated ResponseStatusType.
     *
     * @param value the JSON named enum value.
     * @return the associated ResponseStatusType.
     */
    public static ResponseStatusType forValue(@Nonnull final String value) {
        // A null argument fails here; matching is exact and case-sensitive.
        Preconditions.checkNotNull(value);

        for (final ResponseStatusType val : ResponseStatusType.values()) {
            if (val.strValue.equals(value)) {
                return val;
            }
        }
        // Callers get null for any string other than SUCCESS or FAILURE, so a null result is
        // neither of the two statuses.
        return null;
    }
    @Override
    public String getValue() {
        return strValue;
    }
}
