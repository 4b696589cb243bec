/*
 * Maps each role constant to its lowercase JSON string. forValue turns a string back into a
 * constant, and getValue returns the string.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Role represents an object's role with a relation to some content.
 */
public enum Role implements NamedEnum {
    ARTIST("artist"),
    PRODUCER("producer"),
    ACTOR("actor"),
    DIRECTOR("director"),
    ;

    private final String strValue;

    private Role(final String value) {
        this.strValue = value;
    }

    /**
     * Scans every constant for an exact, case-sensitive match. It returns null for an unknown
     * string and throws NullPointerException for null.
     */
    public static Role forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final Role e : values()) {
            if (e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
