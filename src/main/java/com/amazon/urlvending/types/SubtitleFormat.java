package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum SubtitleFormat implements NamedEnum
{
    /**
     * Only one value is accepted; other strings return null.
     */
    TTMLv2("TTMLv2");

    private final String strValue;

    private SubtitleFormat( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the SubtitleFormat that corresponds to the given String, or null if there is none. 
     */
    public static SubtitleFormat forValue(final String strValue)
    {
        // Null throws; unmatched strings return null.
        Preconditions.checkNotNull(strValue);
        for (final SubtitleFormat instance : SubtitleFormat.values())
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
