package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Indicates the communication protocol to be used between the client and the server.
 */
public enum Protocol implements NamedEnum {
    /**
     * The wire strings are mixed case, "Https" and "Http", and forValue matches them exactly.
     */
    Https("Https"),
    Http("Http");

    private final String strValue;

    private Protocol(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. Any other casing, for example "HTTPS", returns null.
     */
    public static Protocol forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(final Protocol e : values()) {
            if (e.strValue.equals(value)) {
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
