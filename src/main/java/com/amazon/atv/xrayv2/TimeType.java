/*
 * Names the two time bases, AbsoluteUtc and AbsolutePlayback, and maps between each constant and
 * its JSON string.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum TimeType implements NamedEnum {
    ABSOLUTE_UTC("AbsoluteUtc"),
    ABSOLUTE_PLAYBACK("AbsolutePlayback");

    private final String strValue;

    private TimeType(final String strValue)
    {
        this.strValue = strValue;
    }

    /**
     * Scans every constant and matches case-sensitively. A null input throws NullPointerException;
     * an unknown string returns null.
     */
    public static TimeType forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for (TimeType _enum : values()) {
            if (_enum.strValue.equals(value)) {
                return _enum;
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
