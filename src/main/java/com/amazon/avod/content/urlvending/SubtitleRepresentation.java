package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * How the subtitles of a title are delivered.
 */
public enum SubtitleRepresentation {
    /** As files of their own, downloaded apart from the manifest. */
    SeparateFile("SeparateFile"),
    /** As streams of the manifest, downloaded in fragments like audio and video. */
    Streaming("Streaming");

    private final String mValue;

    SubtitleRepresentation(final String value) {
        mValue = value;
    }

    /**
     * @return the constant of {@code value} (any case), or null for null or an unknown value.
     */
    @JsonCreator
    public static SubtitleRepresentation forValue(final String value) {
        if (value == null) {
            return null;
        }
        for (final SubtitleRepresentation constant : values()) {
            // Each value equals its constant name, so trimmed input in any case, such as "
            // STREAMING ", gives Streaming.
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
