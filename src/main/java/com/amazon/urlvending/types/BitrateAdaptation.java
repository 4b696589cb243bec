package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum BitrateAdaptation implements NamedEnum
{
    /**
     * Matching compares the exact string value.
     */
    CBR("CBR"),
    CVBR("CVBR");

    private final String strValue;

    private BitrateAdaptation( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the BitrateAdaptation that corresponds to the given String, or null if there is none. 
     */
    public static BitrateAdaptation forValue(final String strValue)
    {
        // Null throws; an unmatched string returns null.
        Preconditions.checkNotNull(strValue);
        for (final BitrateAdaptation instance : BitrateAdaptation.values())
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
