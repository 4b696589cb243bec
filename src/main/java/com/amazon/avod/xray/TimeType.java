/*
 * Lists two time bases, each tied to the string that names it in JSON.
 */
package com.amazon.avod.xray;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum TimeType implements NamedEnum {
    ABSOLUTE_UTC("AbsoluteUtc"),
    ABSOLUTE_PLAYBACK("AbsolutePlayback"),
    ;

    private final String strValue;

    TimeType(String strValue) {
        this.strValue = strValue;
    }

    /**
     * Compares the input exactly, case included, with each value's string. Null input throws
     * NullPointerException and an unmatched string returns null.
     */
    public static TimeType forValue(String input) {
        Preconditions.checkNotNull(input);
        for (TimeType enumVal : TimeType.values()) {
            if (enumVal.strValue.equals(input)) {
                return enumVal;
            }
        }

        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
