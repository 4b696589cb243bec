package com.amazon.atvplaybackresource.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * CDN which supplies CDNClips for the Playback request
 */
public enum Cdn implements NamedEnum {

    Limelight("Limelight"),

    Akamai("Akamai"),

    Level3("Level3"),

    Edgecast("Edgecast"),

    Cloudfront("Cloudfront");

    private final String strValue;
    /**
     * The string is the wire name, which happens to equal the constant name; renaming a constant
     * must keep this string.
     */
    private Cdn(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of Cdn based on a provided String.
     *  @param value String representation of Cdn to be obtained.
     *  @return Cdn corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static Cdn forValue(final String value) {
        // A null argument throws NullPointerException here rather than returning null, so callers
        // must check before calling.
        Preconditions.checkNotNull(value);
        for (final Cdn instance : Cdn.values()) {
            // Matching is exact and case-sensitive, so "akamai" returns null instead of Akamai.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return Cdn as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
