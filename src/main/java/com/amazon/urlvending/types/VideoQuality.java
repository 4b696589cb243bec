package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum VideoQuality implements NamedEnum
{
    /**
     * Same strings as AssetQuality but a distinct type.
     */
    UHD("UHD"),
    SD("SD"),
    HD("HD");

    private final String strValue;

    private VideoQuality( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the VideoQuality that corresponds to the given String, or null if there is none. 
     */
    public static VideoQuality forValue(final String strValue)
    {
        // Null throws; unmatched strings return null.
        Preconditions.checkNotNull(strValue);
        for (final VideoQuality instance : VideoQuality.values())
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
