package com.amazon.avod.core.subtitle;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The TTML text alignment (tts:textAlign) of subtitle lines within their region.
 */
public enum SubtitleTextAlignmentType {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right"),
    /** The start edge of a line: left in left-to-right text, right in right-to-left text. */
    START("start"),
    /** The end edge of a line. */
    END("end"),
    /** No tts:textAlign value, or one that TTML does not define; the renderer then uses its own default. */
    UNRECOGNIZED();

    private final String mAttributeValue;

    SubtitleTextAlignmentType(final String attributeValue) {
        mAttributeValue = attributeValue;
    }

    /**
     * UNRECOGNIZED gets a null attribute value, so no input can match it.
     */
    SubtitleTextAlignmentType() {
        this(null);
    }

    /**
     * @return the alignment of a tts:textAlign value (any case), or {@link #UNRECOGNIZED} for a missing or unknown
     *         value.
     */
    @Nonnull
    public static SubtitleTextAlignmentType findMatch(@Nullable final String textAlignment) {
        if (textAlignment != null) {
            final String value = textAlignment.trim().toLowerCase(Locale.US);
            for (final SubtitleTextAlignmentType type : values()) {
                // Calling equals on the input rather than on the stored value keeps the null value
                // of UNRECOGNIZED from throwing.
                if (value.equals(type.mAttributeValue)) {
                    return type;
                }
            }
        }
        // Null, blank and unknown values end here; "diagonal", for example, gives UNRECOGNIZED.
        return UNRECOGNIZED;
    }
}
