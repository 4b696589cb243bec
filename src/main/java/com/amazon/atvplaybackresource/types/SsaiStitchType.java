package com.amazon.atvplaybackresource.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The type of timing information the client must use to parse SSAI segments
 */
public enum SsaiStitchType implements NamedEnum {

    Native("Native"),

    MultiPeriod("MultiPeriod");

    private final String strValue;
    /**
     * The wire string is kept apart from the constant name, so forValue and getValue depend only
     * on it.
     */
    private SsaiStitchType(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of SsaiStitchType based on a provided String.
     *  @param value String representation of SsaiStitchType to be obtained.
     *  @return SsaiStitchType corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static SsaiStitchType forValue(final String value) {
        // Null input throws NullPointerException; unmatched non-null input returns null.
        Preconditions.checkNotNull(value);
        for (final SsaiStitchType instance : SsaiStitchType.values()) {
            // Exact, case-sensitive match, so "multiperiod" returns null rather than MultiPeriod.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return SsaiStitchType as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
