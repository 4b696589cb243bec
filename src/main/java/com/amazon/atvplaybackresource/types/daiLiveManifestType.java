package com.amazon.atvplaybackresource.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Identifies which type of live manifest this clip's video files are to be
 * used in
 */
public enum daiLiveManifestType implements NamedEnum {

    /**
     * Shares its wire strings with LiveManifestType but is a distinct type; values are not
     * interchangeable without going through the string.
     */
    Accumulating("Accumulating"),

    Live("Live"),

    PatternTemplate("PatternTemplate");

    private final String strValue;
    private daiLiveManifestType(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of daiLiveManifestType based on a provided String.
     *  @param value String representation of daiLiveManifestType to be obtained.
     *  @return daiLiveManifestType corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static daiLiveManifestType forValue(final String value) {
        // Null input throws NullPointerException; unmatched non-null input returns null.
        Preconditions.checkNotNull(value);
        for (final daiLiveManifestType instance : daiLiveManifestType.values()) {
            // Exact, case-sensitive comparison against the wire string.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return daiLiveManifestType as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
