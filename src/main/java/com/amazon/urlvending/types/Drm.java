package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum Drm implements NamedEnum
{
    WIDEVINE("WIDEVINE"),
    CENC("CENC"),
    FAIRPLAY("FAIRPLAY"),
    PLAYREADY("PLAYREADY"),
    /**
     * NONE is a real value distinct from a null lookup result, which means the string matched
     * nothing.
     */
    NONE("NONE");

    private final String strValue;

    private Drm( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the Drm that corresponds to the given String, or null if there is none. 
     */
    public static Drm forValue(final String strValue)
    {
        // Null throws; unknown strings return null.
        Preconditions.checkNotNull(strValue);
        for (final Drm instance : Drm.values())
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
