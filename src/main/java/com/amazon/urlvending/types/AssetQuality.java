package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum AssetQuality implements NamedEnum
{
    /**
     * Same strings as VideoQuality but a distinct type; values do not convert between them.
     */
    UHD("UHD"),
    SD("SD"),
    HD("HD");

    private final String strValue;

    private AssetQuality( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the AssetQuality that corresponds to the given String, or null if there is none. 
     */
    public static AssetQuality forValue(final String strValue)
    {
        // Null throws; an unknown value such as "4K" returns null.
        Preconditions.checkNotNull(strValue);
        for (final AssetQuality instance : AssetQuality.values())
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
