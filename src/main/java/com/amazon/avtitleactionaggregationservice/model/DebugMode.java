/*
 * Lists debug modes as one constant whose wire string, returned by getValue, equals its name;
 * forValue maps that string back.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum DebugMode implements NamedEnum {
    LogDependencyTrace("LogDependencyTrace"),
    ;

    private final String strValue;

    DebugMode(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Returns null for any unmatched string, such as "logdependencytrace", and throws on a null
     * argument.
     */
    public static DebugMode forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final DebugMode enumType : values()) {
            if (enumType.strValue.equals(value)) {
                return enumType;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
