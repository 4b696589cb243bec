package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum Encode implements NamedEnum
{
    H265("H265"),
    H264("H264"),
    /**
     * NONE is a parsed value; null from forValue means no match.
     */
    NONE("NONE");

    private final String strValue;

    private Encode( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the Encode that corresponds to the given String, or null if there is none. 
     */
    public static Encode forValue(final String strValue)
    {
        // Null throws; unknown strings return null.
        Preconditions.checkNotNull(strValue);
        for (final Encode instance : Encode.values())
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
