package com.amazon.avod.core.subtitle;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The TTML writing mode (tts:writingMode) of a subtitle region: the direction of text within a line and of the
 * lines within the block.
 */
public enum SubtitleRegionWritingMode {
    /** Left to right, lines top to bottom (the default). */
    LRTB("lrtb"),
    /** Right to left, lines top to bottom. */
    RLTB("rltb"),
    /** Top to bottom, lines right to left (vertical Japanese text). */
    TBRL("tbrl"),
    /** Top to bottom, lines left to right. */
    TBLR("tblr"),
    /** The short form "lr": left to right. */
    LR("lr"),
    /** The short form "rl": right to left. */
    RL("rl"),
    /** The short form "tb": top to bottom. */
    TB("tb");

    /**
     * A mode may list several spellings; the first mode in declaration order that holds the value
     * wins.
     */
    private final String[] mAttributeValues;

    SubtitleRegionWritingMode(final String... attributeValues) {
        mAttributeValues = attributeValues;
    }

    /**
     * @return the mode of a tts:writingMode value (any case; the short forms "lr", "rl" and "tb" are modes of their
     *         own), or {@link #LRTB} for a missing or unknown value.
     */
    @Nonnull
    public static SubtitleRegionWritingMode findMatch(@Nullable final String writingMode) {
        if (writingMode != null) {
            // Trimmed and lower-cased with Locale.US, so " TBRL " gives TBRL.
            final String value = writingMode.trim().toLowerCase(Locale.US);
            for (final SubtitleRegionWritingMode mode : values()) {
                for (final String attributeValue : mode.mAttributeValues) {
                    if (attributeValue.equals(value)) {
                        return mode;
                    }
                }
            }
        }
        // Null, blank and unknown values give LRTB, so callers always get a mode. "lr" stays LR
        // and is not folded into LRTB.
        return LRTB;
    }
}
