package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * How a manifest describes its fragments.
 */
public enum FragmentRepresentation {
    /** Each fragment is a byte range of one file per stream. */
    ByteOffsetRange("ByteOffsetRange"),
    /** Each fragment is a file of its own. */
    SeparateFile("SeparateFile");

    private final String mValue;

    FragmentRepresentation(final String value) {
        mValue = value;
    }

    /**
     * @return the constant of {@code value} (any case), or null for null or an unknown value.
     */
    @JsonCreator
    public static FragmentRepresentation forValue(final String value) {
        if (value == null) {
            return null;
        }
        for (final FragmentRepresentation constant : values()) {
            // Each value equals its constant name, so trimmed input in any case, such as "
            // separatefile ", gives SeparateFile.
            if (constant.mValue.equalsIgnoreCase(value.trim())) {
                return constant;
            }
        }
        // An unknown value yields null rather than an exception.
        return null;
    }

    /**
     * Written as the same value forValue reads, so the output parses back to the same constant.
     */
    @JsonValue
    public String getValue() {
        return mValue;
    }
}
