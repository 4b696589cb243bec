/*
 * Enumerates kinds of availability change, each tied to a wire string that getValue returns and
 * forValue maps back to its constant.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum AvailabilityChangeType implements NamedEnum {
    COMING_SOON("COMING_SOON"),
    UNKNOWN("UNKNOWN"),
    LEAVING_SOON("LEAVING_SOON"),
    ;

    private final String strValue;

    AvailabilityChangeType(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Scans all constants for an exact, case-sensitive match, so "coming_soon" yields null rather
     * than an exception, while a null argument throws.
     */
    public static AvailabilityChangeType forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final AvailabilityChangeType enumType : values()) {
            if (enumType.strValue.equals(value)) {
                return enumType;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
