package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * FilterType are a type identifier for the FilterBase model
 */
public enum FilterType implements NamedEnum {
    /** Single Filter */
    SINGLE_FILTER("singleFilter"),

    /** Multi Filter */
    MULTI_FILTER("multiFilter"),;

    private FilterType(final String strValue) {
        this.strValue = strValue;
    }

    /** The backing string value. */
    private final String strValue;

    /**
     * Converts the specified string to a FilterType.
     *
     * @param strValue The string value to convert.
     * @return The FilterType corresponding to the specified string, or null if no mapping exists.
     */
    public static FilterType forValue(final String strValue) {
        // Null input throws; an unmatched string returns null instead.
        Preconditions.checkNotNull(strValue);

        for (FilterType enumValue : values()) {
            // Exact, case-sensitive match on the wire value, such as "multiFilter", not on the
            // constant name.
            if (enumValue.strValue.equals(strValue)) {
                return enumValue;
            }
        }

        // The strValue didn't match any FilterType's strValue.
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
