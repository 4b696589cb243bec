package com.amazon.atvplaybackresource.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Video quality level of a CDN clip.
 */
public enum SupportedVideoQuality implements NamedEnum {

    /**
     * Declaration order is UHD, SD, HD, so ordinal() and compareTo do not follow quality order.
     */
    UHD("UHD"),

    SD("SD"),

    HD("HD");

    private final String strValue;
    private SupportedVideoQuality(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of SupportedVideoQuality based on a provided String.
     *  @param value String representation of SupportedVideoQuality to be obtained.
     *  @return SupportedVideoQuality corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static SupportedVideoQuality forValue(final String value) {
        // Null input throws NullPointerException; unmatched non-null input returns null.
        Preconditions.checkNotNull(value);
        for (final SupportedVideoQuality instance : SupportedVideoQuality.values()) {
            // Exact, case-sensitive comparison, so "hd" returns null.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return SupportedVideoQuality as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
