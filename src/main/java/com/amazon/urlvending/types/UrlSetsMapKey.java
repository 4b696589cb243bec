package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of the valid values for Url Set keys.
 */
public enum UrlSetsMapKey implements NamedEnum
{
    /**
     * The constant ContentType shadows the enum type of the same name inside this file; refer to
     * the other type by its full name here.
     */
    ContentType("ContentType"),
    Cdn("Cdn");

    private final String strValue;

    private UrlSetsMapKey( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the UrlSetsMapKey that corresponds to the given String, or null if there is none. 
     */
    public static UrlSetsMapKey forValue(final String strValue)
    {
        // Null throws; unknown keys return null.
        Preconditions.checkNotNull(strValue);
        for (final UrlSetsMapKey instance : UrlSetsMapKey.values())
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
