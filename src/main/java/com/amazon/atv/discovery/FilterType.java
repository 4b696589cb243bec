package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Each constant carries the exact string used in JSON, for example "singleFilter" for
 * SINGLE_FILTER.
 */
public enum FilterType implements NamedEnum {
    SINGLE_FILTER("singleFilter"),
    MULTI_FILTER("multiFilter");

    @SuppressWarnings({"ImmutableEnumChecker"})
    private final String strValue;

    private FilterType (final String enumValue) {
        strValue = enumValue;
    }

    /**
     * Converts String to NamedEnum type.
     *
     * @param enumValue String value to be converted
     * @return NamedEnum type which corresponds with enumValue. null if no match found.
     */
    public static FilterType forValue(final String enumValue) {
        // A null input throws. An unknown string returns null instead of throwing, so callers must
        // handle null.
        Preconditions.checkNotNull(enumValue);
        for (final FilterType item : values()) {
            // Matching is exact and case-sensitive, so "SingleFilter" returns null.
            if (item.strValue.equals(enumValue)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
