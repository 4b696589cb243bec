package com.amazon.atvplaybackresource.widevine;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Describes an HDCP obligation that the playback client of a Widevine DRM license must
 * follow.
 */
public enum Hdcp implements NamedEnum {

    /**
     * Declaration order places HDCP_NONE last, so ordinal() does not express an ascending level.
     */
    HDCP_V1("HDCP_V1"),
    HDCP_V2("HDCP_V2"),
    HDCP_V2_1("HDCP_V2_1"),
    HDCP_V2_2("HDCP_V2_2"),
    HDCP_NONE("HDCP_NONE");

    private final String strValue;
    private Hdcp(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of Hdcp based on a provided String.
     *  @param value String representation of Hdcp to be obtained.
     *  @return Hdcp corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static Hdcp forValue(final String value) {
        // Null input throws NullPointerException; unmatched non-null input returns null.
        Preconditions.checkNotNull(value);
        for (final Hdcp instance : Hdcp.values()) {
            // Exact, case-sensitive match, so "hdcp_v1" returns null.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return Hdcp as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
