/*
 * Lists the two pagination kinds and maps each to a lowercase wire string, which getValue returns
 * and forValue looks up.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The type of pagination to be performed.
 */
public enum PaginationType implements NamedEnum
{
    WIDGETS("widgets"),
    ITEMS("items");

    public static PaginationType forValue(final String val)
    {
        // A null argument throws NullPointerException rather than returning null.
        Preconditions.checkNotNull(val);

        for (final PaginationType e : PaginationType.values())
        {
            // Case-sensitive linear scan: "items" gives ITEMS, but "Items" or any unlisted string
            // falls through to return null.
            if (e.strValue.equals(val))
            {
                return e;
            }
        }
        return null;
    }

    private final String strValue;

    private PaginationType(final String strValue)
    {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
