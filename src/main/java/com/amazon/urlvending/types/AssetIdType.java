package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed asset id types.
 */
public enum AssetIdType implements NamedEnum
{
    /**
     * forValue compares strings exactly; "vcid" does not match VCID.
     */
    VCID("VCID"),
    PID("PID");

    private final String strValue;

    private AssetIdType( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the AssetIdType that corresponds to the given String, or null if there is none. 
     */
    public static AssetIdType forValue(final String strValue)
    {
        // Null input throws; unmatched strings return null.
        Preconditions.checkNotNull(strValue);
        for (final AssetIdType instance : AssetIdType.values())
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
