package com.amazon.atvplaybackresource.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The source format the subtitle is delivered in
 */
public enum SubtitleFormat implements NamedEnum {

    TTMLv2("TTMLv2");

    private final String strValue;
    /**
     * The wire string is what getValue returns and forValue compares.
     */
    private SubtitleFormat(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of SubtitleFormat based on a provided String.
     *  @param value String representation of SubtitleFormat to be obtained.
     *  @return SubtitleFormat corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static SubtitleFormat forValue(final String value) {
        // Null input throws NullPointerException rather than returning null.
        Preconditions.checkNotNull(value);
        for (final SubtitleFormat instance : SubtitleFormat.values()) {
            // Only the exact string "TTMLv2" matches; anything else, including other casings,
            // returns null.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return SubtitleFormat as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
