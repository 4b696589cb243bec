package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed content types.
 */
public enum ContentType implements NamedEnum
{
    /**
     * forValue compares the exact string value; case matters.
     */
    Content("Content"),
    Preview("Preview"),
    Trailer("Trailer");

    private final String strValue;

    private ContentType( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the ContentType that corresponds to the given String, or null if there is none. 
     */
    public static ContentType forValue(final String strValue)
    {
        // Null throws; unmatched input returns null.
        Preconditions.checkNotNull(strValue);
        for (final ContentType instance : ContentType.values())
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
