/*
 * Lists five title families, each with a JSON string equal to its constant's name.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum Family implements NamedEnum {
    MOVIE("MOVIE"), SERIES("SERIES"), SEASON_PASS("SEASON_PASS"), EPISODE("EPISODE"), SEASON("SEASON");

    private final String strValue;

    private Family(String value) {
        this.strValue = value;
    }

    /**
     * Exact, case-sensitive lookup: "SEASON" gives SEASON, an unknown string gives null, and null
     * input throws NullPointerException.
     */
    public static Family forValue(String value) {
        Preconditions.checkNotNull(value);
        Family[] families = values();
        for (int i = 0; i < families.length; i++) {
            Family item = families[i];
            if (item.strValue.equals(value)) {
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
