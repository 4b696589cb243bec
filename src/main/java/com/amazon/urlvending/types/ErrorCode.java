package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum ErrorCode implements NamedEnum
{
    /**
     * Matching is exact and case sensitive.
     */
    NoInterstitialIdMatch("NoInterstitialIdMatch"),
    NoAssetsFound("NoAssetsFound");

    private final String strValue;

    private ErrorCode( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the ErrorCode that corresponds to the given String, or null if there is none. 
     */
    public static ErrorCode forValue(final String strValue)
    {
        // Null throws; unknown codes return null rather than an error constant.
        Preconditions.checkNotNull(strValue);
        for (final ErrorCode instance : ErrorCode.values())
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
