package com.amazon.avod.core.subtitle;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The TTML display alignment (tts:displayAlign) of a subtitle region: where its lines sit along the block direction.
 */
public enum SubtitleDisplayAlignment {
    /** At the start of the block (the top, for horizontal text); TTML's default. */
    BEFORE("before"),
    CENTER("center"),
    /** At the end of the block (the bottom, for horizontal text). */
    AFTER("after");

    private final String mAttributeValue;

    SubtitleDisplayAlignment(final String attributeValue) {
        mAttributeValue = attributeValue;
    }

    /**
     * @return the alignment of a tts:displayAlign value (any case), or {@link #BEFORE}, TTML's initial value, for a
     *         missing or unknown value.
     */
    @Nonnull
    public static SubtitleDisplayAlignment findMatch(@Nullable final String displayAlignment) {
        if (displayAlignment != null) {
            // Trimmed and lower-cased with Locale.US, so " After " gives AFTER.
            final String value = displayAlignment.trim().toLowerCase(Locale.US);
            for (final SubtitleDisplayAlignment alignment : values()) {
                if (alignment.mAttributeValue.equals(value)) {
                    return alignment;
                }
            }
        }
        // Null, blank and unknown values all give BEFORE, so a region always has an alignment.
        // This loop keeps the same rules as SubtitleAttributeValues.findMatch.
        return BEFORE;
    }
}
