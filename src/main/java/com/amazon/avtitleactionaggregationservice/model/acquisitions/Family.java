/*
 * Lists the product family kinds, each matched to a JSON string through getValue and forValue.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum Family implements NamedEnum {
    MOVIE("MOVIE"),
    SEASON_PASS("SEASON_PASS"),
    EPISODE("EPISODE"),
    SEASON("SEASON"),
    ;

    private final String strValue;

    private Family(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Matches the exact string, case-sensitively. An unknown value returns null rather than
     * throwing, so forValue("Movie") gives null, while a null argument fails checkNotNull.
     */
    public static Family forValue(final String strValue) {
        Preconditions.checkNotNull(strValue);
        for (final Family family : values()) {
            if (family.strValue.equals(strValue)) {
                return family;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
