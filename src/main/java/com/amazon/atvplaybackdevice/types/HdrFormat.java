package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  The HDR (High Dynamic Range) encoding format of the content, if the content has HDR. Returns None if the content is not HDR.
 */
public enum HdrFormat
        implements NamedEnum
{
    /**
     * HDR10 encoding.
     */
    Hdr10("Hdr10"),
    
    /**
     * Dolby Vision encoding.
     */
    DolbyVision("DolbyVision"),
    
    /**
     * Not an HDR title.
     */
    None("None"),
    ;

    private final String strValue;

    private HdrFormat(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. The string "None" gives the None constant, but an unknown format
     * returns Java null, and callers must not confuse the two.
     */
    public static HdrFormat forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(HdrFormat e : values()) {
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
