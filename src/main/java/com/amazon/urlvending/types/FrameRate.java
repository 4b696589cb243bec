package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum FrameRate implements NamedEnum
{
    /**
     * forValue compares exact strings; "high" returns null.
     */
    High("High"),
    Standard("Standard");

    private final String strValue;

    private FrameRate( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the FrameRate that corresponds to the given String, or null if there is none. 
     */
    public static FrameRate forValue(final String strValue)
    {
        // Null throws; unmatched strings return null.
        Preconditions.checkNotNull(strValue);
        for (final FrameRate instance : FrameRate.values())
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
