package com.amazon.avod.core.subtitle;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The TTML text combine (tts:textCombine) of a style: whether the characters of a span are set together in the
 * space of one character (tate-chu-yoko in vertical text).
 */
public enum SubtitleTextCombineType {
    /** All characters combined into one. */
    ALL("all"),
    /** Missing, "none", or a value this player does not know. */
    UNRECOGNIZED("");

    private final String mAttributeValue;

    SubtitleTextCombineType(final String attributeValue) {
        mAttributeValue = attributeValue;
    }

    /**
     * @return the combine type of a tts:textCombine value (any case), or {@link #UNRECOGNIZED}.
     */
    @Nonnull
    public static SubtitleTextCombineType findMatch(@Nullable final String textCombine) {
        // Only "all", trimmed and in any case, matches. "none", blank and null fall back to
        // UNRECOGNIZED, because the empty value never matches.
        return SubtitleAttributeValues.findMatch(values(), textCombine, UNRECOGNIZED, t -> t.mAttributeValue);
    }
}
