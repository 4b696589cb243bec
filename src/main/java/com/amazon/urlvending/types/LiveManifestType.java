package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of the manifest types of live streams.
 */
public enum LiveManifestType implements NamedEnum
{
    /**
     * Matching is exact and case sensitive.
     */
    Accumulating("Accumulating"),
    Live("Live"),
    PatternTemplate("PatternTemplate");

    private final String strValue;

    private LiveManifestType( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the LiveManifestType that corresponds to the given String, or null if there is none. 
     */
    public static LiveManifestType forValue(final String strValue)
    {
        // Null throws; unknown manifest types return null.
        Preconditions.checkNotNull(strValue);
        for (final LiveManifestType instance : LiveManifestType.values())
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
