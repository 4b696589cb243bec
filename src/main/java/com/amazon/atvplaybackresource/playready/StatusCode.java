/*
 * Lists the four status codes of a PlayReady response, each tied to an identical upper-case string
 * that getValue returns.
 */
package com.amazon.atvplaybackresource.playready;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Status code of a PlayReady response.
 */
public enum StatusCode implements NamedEnum {
    DENIED("DENIED"),
    DEGRADED("DEGRADED"),
    ERROR("ERROR"),
    GRANTED("GRANTED");

    private final String strValue;
    StatusCode(final String strValue) {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return strValue;
    }

    /**
     * Exact, case-sensitive lookup. A null argument fails checkNotNull, and "granted" or any other
     * unknown string returns null.
     */
    public static StatusCode forValue(final String v) {
        Preconditions.checkNotNull(v);

        for (final StatusCode k : StatusCode.values()) {
            if (k.strValue.equals(v)) {
                return k;
            }
        }
        return null;

    }
}
