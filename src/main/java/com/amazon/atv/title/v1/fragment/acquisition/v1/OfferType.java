/*
 * Fixed set of offer kinds, each carrying the exact string used for it in JSON.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum OfferType
    implements NamedEnum
{
    SUBSCRIPTION("SUBSCRIPTION"),
    RENTAL("RENTAL"),
    PURCHASE("PURCHASE");

    private OfferType(final String strValue)
    {
        this.strValue = strValue;
    }

    /**
     * Case-sensitive linear search over the three constants; a null argument fails checkNotNull,
     * and an unknown string returns null without throwing.
     */
    public static OfferType forValue(final String strValue)
    {
        Preconditions.checkNotNull(strValue);
        for (final OfferType value : OfferType.values()) {
            if (value.getValue().equals(strValue)) {
                return value;
            }
        }
        return null;
    }

    public String getValue()
    {
        return strValue;
    }

    private final String strValue;
}
