/*
 * Lists three treatment kinds, each tied to its exact wire string, with a lookup from that string
 * back to the constant.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum TreatmentEnum implements NamedEnum
{
    SUBSCRIPTION("SUBSCRIPTION"),
    RENTAL("RENTAL"),
    DISCOUNT("DISCOUNT");

    private final String strValue;

    private TreatmentEnum(final String strValue)
    {
        this.strValue = strValue;
    }

    /**
     * Case-sensitive linear search: "RENTAL" gives RENTAL, "rental" gives null, and a null
     * argument throws NullPointerException.
     */
    public static TreatmentEnum forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for (TreatmentEnum enumObj: TreatmentEnum.values())
        {
            if (enumObj.getValue().equals(value)) return enumObj;
        }
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
