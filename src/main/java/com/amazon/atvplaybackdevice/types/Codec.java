package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  The video/audio encoding format used to encode the content.
 */
public enum Codec
        implements NamedEnum
{
    /**
     * H265 Encoding.
     */
    H265("H265"),
    
    /**
     * H264 Encoding.
     */
    H264("H264"),
    
    /**
     * AV1 Encoding.
     */
    AV1("AV1"),
    ;

    private final String strValue;

    private Codec(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. An exact wire-string match is needed, and an unknown codec string
     * returns null.
     */
    public static Codec forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(Codec e : values()) {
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
