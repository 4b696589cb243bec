package com.amazon.atvplaybackresource.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The type of manifest a live clip uses
 */
public enum LiveManifestType implements NamedEnum {

    Accumulating("Accumulating"),

    Live("Live"),

    PatternTemplate("PatternTemplate");

    private final String strValue;
    /**
     * The same three wire strings are also used by daiLiveManifestType; the two enums are separate
     * types and do not convert into each other.
     */
    private LiveManifestType(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of LiveManifestType based on a provided String.
     *  @param value String representation of LiveManifestType to be obtained.
     *  @return LiveManifestType corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static LiveManifestType forValue(final String value) {
        // Null input throws NullPointerException; unmatched non-null input returns null.
        Preconditions.checkNotNull(value);
        for (final LiveManifestType instance : LiveManifestType.values()) {
            // Exact, case-sensitive comparison, so "live" does not map to Live.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return LiveManifestType as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
