package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum AudioFormat implements NamedEnum
{
    /**
     * forValue is exact and case sensitive; "ac3" returns null.
     */
    AC3("AC3"),
    STEREO("STEREO");

    private final String strValue;

    private AudioFormat( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the AudioFormat that corresponds to the given String, or null if there is none. 
     */
    public static AudioFormat forValue(final String strValue)
    {
        // Null throws; unknown strings return null.
        Preconditions.checkNotNull(strValue);
        for (final AudioFormat instance : AudioFormat.values())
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
