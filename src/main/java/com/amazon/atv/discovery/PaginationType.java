/*
 * Lists the pagination kinds a PaginationActionV2 may carry, each tied to the lowercase string
 * that getValue() returns.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

@SuppressWarnings("all")
public enum PaginationType implements NamedEnum
{
    WIDGETS("widgets"),
    ITEMS("items");
    private final String strValue;
    PaginationType(final String strValue) {
        this.strValue = strValue;
    }
    /**
     * Scans values() with an exact, case-sensitive match: "items" gives ITEMS, "Items" gives null,
     * and a null argument throws NullPointerException.
     */
    public static PaginationType forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final PaginationType c : values()) {
            if (c.strValue.equals(value)) {
                return c;
            }
        }
        return null;
    }
    @Override
    public String getValue() {
        return this.strValue;
    }
}
