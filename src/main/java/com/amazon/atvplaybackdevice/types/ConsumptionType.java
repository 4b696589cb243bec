package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  Controls whether streaming or download consumption is being requested.
 */
public enum ConsumptionType
        implements NamedEnum
{
    /**
     * DRM containers suitable for streaming (e.g. standard PDL)
     */
    Streaming("Streaming"),
    
    /**
     * DRM containers suitable for downloads (e.g. persistent PDL)
     */
    Download("Download"),
    ;

    private final String strValue;

    private ConsumptionType(final String s)
    {
        strValue = s;
    }

    /**
     * A null argument throws. Matching is exact and case-sensitive, so for example "streaming"
     * returns null, not Streaming.
     */
    public static ConsumptionType forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(ConsumptionType e : values()) {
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
