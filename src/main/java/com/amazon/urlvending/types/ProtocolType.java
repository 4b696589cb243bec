package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum ProtocolType implements NamedEnum
{
    /**
     * forValue compares exact strings; lowercase "https" returns null.
     */
    HTTPS("HTTPS"),
    HTTP("HTTP");

    private final String strValue;

    private ProtocolType( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the ProtocolType that corresponds to the given String, or null if there is none. 
     */
    public static ProtocolType forValue(final String strValue)
    {
        // Null throws; unmatched strings return null.
        Preconditions.checkNotNull(strValue);
        for (final ProtocolType instance : ProtocolType.values())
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
