package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  key scheme for Widevine. This information is used in the VOD decisioning process to choose the manifest endpoint.
 */
public enum DRMKeyScheme
        implements NamedEnum
{
    /**
     * Used by devices that Widevine has optimized to perform with PDL.
     */
    SINGLE_KEY("SINGLE_KEY"),
    
    /**
     * Used by devices that have not been optimized to perform with PDL.
     */
    DUAL_KEY("DUAL_KEY"),
    ;

    private final String strValue;

    private DRMKeyScheme(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. Only the exact strings "SINGLE_KEY" and "DUAL_KEY" match, and anything
     * else returns null.
     */
    public static DRMKeyScheme forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(DRMKeyScheme e : values()) {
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
