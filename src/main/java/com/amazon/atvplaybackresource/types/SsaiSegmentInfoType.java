package com.amazon.atvplaybackresource.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Describes the type of information available to the video player to
 * parse SSAI segment boundaries
 */
public enum SsaiSegmentInfoType implements NamedEnum {

    /**
     * The constant List hides java.util.List by simple name within this enum, so that interface
     * must be written fully qualified here.
     */
    List("List"),

    Base("Base");

    private final String strValue;
    private SsaiSegmentInfoType(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of SsaiSegmentInfoType based on a provided String.
     *  @param value String representation of SsaiSegmentInfoType to be obtained.
     *  @return SsaiSegmentInfoType corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static SsaiSegmentInfoType forValue(final String value) {
        // Null input throws NullPointerException; unmatched non-null input returns null.
        Preconditions.checkNotNull(value);
        for (final SsaiSegmentInfoType instance : SsaiSegmentInfoType.values()) {
            // Exact, case-sensitive comparison against the wire string.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return SsaiSegmentInfoType as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
