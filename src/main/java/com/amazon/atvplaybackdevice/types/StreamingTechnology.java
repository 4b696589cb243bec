package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  Enumeration of streaming technologies supported.
 */
public enum StreamingTechnology
        implements NamedEnum
{
    /**
     * MP4
     */
    MP4("MP4"),
    
    /**
     * WMV
     */
    WMV("WMV"),
    
    /**
     * MPEG Program Streams.
     */
    MPEGPS("MPEGPS"),
    
    /**
     * Smooth Streaming
     */
    SmoothStreaming("SmoothStreaming"),
    
    /**
     * MPEG Transport Stream
     */
    MPEGTS("MPEGTS"),
    
    /**
     * Dynamic Adaptive Streaming over HTTP
     */
    DASH("DASH"),
    
    /**
     * HTTP Live Streaming
     */
    HLS("HLS"),
    ;

    private final String strValue;

    private StreamingTechnology(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. Matching is exact, so for example "Dash" does not match DASH and
     * returns null.
     */
    public static StreamingTechnology forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(StreamingTechnology e : values()) {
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
