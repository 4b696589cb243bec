package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  Represents the quality tier of the video content to be fetched, ranging from HD to SD.
 */
public enum VideoQuality
        implements NamedEnum
{
    /**
     * Ultra HD Quality
     */
    UHD("UHD"),
    
    /**
     * Standard Definition Quality
     */
    SD("SD"),
    
    /**
     * High Definition Quality
     */
    HD("HD"),
    ;

    private final String strValue;

    private VideoQuality(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. The constants are not declared in quality order, so ordinal() does not
     * rank quality. An unknown tier returns null.
     */
    public static VideoQuality forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(VideoQuality e : values()) {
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
