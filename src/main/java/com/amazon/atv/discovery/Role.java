/*
 * Maps each role to the lower-case string it is written as in JSON, through NamedEnum.getValue().
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum Role implements NamedEnum {
    ARTIST("artist"),
    PRODUCER("producer"),
    ACTOR("actor"),
    DIRECTOR("director");

    private final String strValue;

    private Role(final String strValue) {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }

    /**
     * Linear, case-sensitive scan: "actor" gives ACTOR, "Actor" gives null; a null argument throws
     * NullPointerException.
     */
    public static Role forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final Role role : values()) {
            if (role.strValue.equals(value)) {
                return role;
            }
        }
        return null;
    }
}
