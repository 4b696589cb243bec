package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum DRMKeyScheme implements NamedEnum
{
    /**
     * Wire strings equal the constant names; matching is exact.
     */
    SINGLE_KEY("SINGLE_KEY"),
    DUAL_KEY("DUAL_KEY");

    private final String strValue;

    private DRMKeyScheme( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the DRMKeyScheme that corresponds to the given String, or null if there is none. 
     */
    public static DRMKeyScheme forValue(final String strValue)
    {
        // Null throws; unknown strings return null.
        Preconditions.checkNotNull(strValue);
        for (final DRMKeyScheme instance : DRMKeyScheme.values())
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
