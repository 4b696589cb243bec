package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum Resolution implements NamedEnum
{
    /**
     * The wire strings drop the RES_ prefix: "1080p" matches RES_1080p, "RES_1080p" returns null.
     */
    RES_480p("480p"),
    RES_2160p("2160p"),
    RES_1080p("1080p"),
    RES_720p("720p");

    private final String strValue;

    private Resolution( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the Resolution that corresponds to the given String, or null if there is none. 
     */
    public static Resolution forValue(final String strValue)
    {
        // Null throws; unknown resolutions return null.
        Preconditions.checkNotNull(strValue);
        for (final Resolution instance : Resolution.values())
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
