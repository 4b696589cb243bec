package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  Defines the VBR technique for adjusting bitrate. Defaults to CBR (Constant Bit Rate).
 */
public enum BitrateAdaptation
        implements NamedEnum
{
    /**
     * Constant Bitrate.
     */
    CBR("CBR"),
    
    /**
     * Capped VBR.
     */
    CVBR("CVBR"),
    ;

    private final String strValue;

    private BitrateAdaptation(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. An unrecognised or differently cased string returns null, so callers
     * must handle it.
     */
    public static BitrateAdaptation forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(BitrateAdaptation e : values()) {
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
