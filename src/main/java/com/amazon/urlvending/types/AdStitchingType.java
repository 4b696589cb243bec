package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum AdStitchingType implements NamedEnum
{
    /**
     * forValue matches the string value exactly and is case sensitive, so "native" returns null.
     */
    Native("Native"),
    MultiPeriod("MultiPeriod");

    private final String strValue;

    private AdStitchingType( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the AdStitchingType that corresponds to the given String, or null if there is none. 
     */
    public static AdStitchingType forValue(final String strValue)
    {
        // Null throws instead of returning null.
        Preconditions.checkNotNull(strValue);
        for (final AdStitchingType instance : AdStitchingType.values())
        {
            if (instance.strValue.equals(strValue))
            {
                return instance;
            }
        }
        return null;
    }

    @Override
    public String getValue()
    {
        return strValue;
    }

}
