/*
 * Fixed set of browse kinds, each tied to the exact string it is written as in JSON.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum BrowseType implements NamedEnum {
    BROWSE("browse"),
    CATEGORY_STRUCTURE("categoryStructure"),
    SIMILARITIES("similarities"),
    SEARCH("search"),
    RECOMMENDATIONS("recommendations");

    private final String strValue;

    private BrowseType(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Exact, case-sensitive lookup over all constants: forValue("categoryStructure") returns
     * CATEGORY_STRUCTURE, "CategoryStructure" returns null, and a null argument makes Guava's
     * checkNotNull throw NullPointerException.
     */
    public static BrowseType forValue(String value) {
        Preconditions.checkNotNull(value);
        for (BrowseType v : values()) {
            if (v.strValue.equals(value)) {
                return v;
            }
        }
        return null;
    }

    public String getValue() {
        return strValue;
    }
}
