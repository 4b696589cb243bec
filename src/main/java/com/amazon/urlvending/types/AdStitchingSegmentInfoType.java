package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed values.
 */
public enum AdStitchingSegmentInfoType implements NamedEnum
{
    /**
     * Constants are matched by their string value, so renaming a constant is safe but changing its
     * string changes what parses.
     */
    List("List"),
    Base("Base");

    private final String strValue;

    private AdStitchingSegmentInfoType( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the AdStitchingSegmentInfoType that corresponds to the given String, or null if there is none. 
     */
    public static AdStitchingSegmentInfoType forValue(final String strValue)
    {
        // Null input throws NullPointerException, while an unknown string returns null; callers
        // must handle both.
        Preconditions.checkNotNull(strValue);
        for (final AdStitchingSegmentInfoType instance : AdStitchingSegmentInfoType.values())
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
