package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed streaming technologies.
 */
public enum StreamingTechnology implements NamedEnum
{
    /**
     * Matching is exact; lowercase "dash" returns null.
     */
    SS("SS"),
    MP4("MP4"),
    DASH("DASH"),
    HLS("HLS");

    private final String strValue;

    private StreamingTechnology( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the StreamingTechnology that corresponds to the given String, or null if there is none. 
     */
    public static StreamingTechnology forValue(final String strValue)
    {
        // Null throws; unknown technologies return null.
        Preconditions.checkNotNull(strValue);
        for (final StreamingTechnology instance : StreamingTechnology.values())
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
