package com.amazon.atvplaybackresource.widevine;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Type of a Widevine key.
 */
public enum WidevineKeyType implements NamedEnum {

    CONTENT("CONTENT"),

    SERVICE_CERTIFICATE("SERVICE_CERTIFICATE"),

    HDCP_TEST("HDCP_TEST");

    private final String strValue;
    /**
     * The wire string, not name(), is used for both lookup and output.
     */
    private WidevineKeyType(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of WidevineKeyType based on a provided String.
     *  @param value String representation of WidevineKeyType to be obtained.
     *  @return WidevineKeyType corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static WidevineKeyType forValue(final String value) {
        // Null input throws NullPointerException; unmatched non-null input returns null.
        Preconditions.checkNotNull(value);
        for (final WidevineKeyType instance : WidevineKeyType.values()) {
            // Exact, case-sensitive match, so "content" returns null.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return WidevineKeyType as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
