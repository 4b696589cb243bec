/*
 * Maps debug-level strings to constants: each constant stores its exact name as the string
 * getValue returns, and forValue goes the other way.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum DebugLevel implements NamedEnum
{
    ERROR("ERROR"),
    NONE("NONE"),
    INFO("INFO"),
    DEBUG("DEBUG"),
    WARN("WARN"),

    ;

    private final String strValue;

    private DebugLevel( String strValue ){
        this.strValue = strValue;
    }

    /**
     * Scans values() for an exact, case-sensitive match; null input throws NullPointerException,
     * while an unmatched string such as "error" returns null.
     */
    public static DebugLevel forValue(final String strValue) {
        Preconditions.checkNotNull(strValue);
        for(DebugLevel c : DebugLevel.values()) {
            if(c.strValue.equals(strValue)) {
                return c;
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
