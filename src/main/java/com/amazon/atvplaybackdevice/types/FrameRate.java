package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  The frame rate encoding of the content.
 */
public enum FrameRate
        implements NamedEnum
{
    /**
     * High frame rate
     */
    High("High"),
    
    /**
     * Low frame rate
     */
    Low("Low"),
    
    /**
     * Standard frame rate.
     */
    Standard("Standard"),
    ;

    private final String strValue;

    private FrameRate(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. Matching is exact and case-sensitive, and an unknown rate returns
     * null.
     */
    public static FrameRate forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(FrameRate e : values()) {
            if(e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the string representation of this object.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
