package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum HdrFormat implements NamedEnum
{
    HDR10("HDR10"),
    DOLBY_VISION("DOLBY_VISION"),
    /**
     * NONE is a parsed value; a null result means the string matched nothing.
     */
    NONE("NONE");

    private final String strValue;

    private HdrFormat( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the HdrFormat that corresponds to the given String, or null if there is none. 
     */
    public static HdrFormat forValue(final String strValue)
    {
        // Null throws; unknown strings return null.
        Preconditions.checkNotNull(strValue);
        for (final HdrFormat instance : HdrFormat.values())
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
