package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum LanguageFeature implements NamedEnum
{
    /**
     * Only one value is accepted; any other string returns null.
     */
    MLFv2("MLFv2");

    private final String strValue;

    private LanguageFeature( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the LanguageFeature that corresponds to the given String, or null if there is none. 
     */
    public static LanguageFeature forValue(final String strValue)
    {
        // Null throws; unmatched strings return null.
        Preconditions.checkNotNull(strValue);
        for (final LanguageFeature instance : LanguageFeature.values())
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
