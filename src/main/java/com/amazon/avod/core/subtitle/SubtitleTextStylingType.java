package com.amazon.avod.core.subtitle;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The TTML ruby role (tts:ruby) of a styled span: the base text, or the ruby text annotating it.
 */
public enum SubtitleTextStylingType {
    /** Not part of a ruby. */
    NONE("none"),
    /** The base text a ruby annotates. */
    BASE("base"),
    /** The ruby (annotation) text. */
    TEXT("text"),
    /** A value this player does not know. */
    UNRECOGNIZED("");

    /**
     * Stored in lower case, because the shared matcher lower-cases its input.
     */
    private final String mAttributeValue;

    SubtitleTextStylingType(final String attributeValue) {
        mAttributeValue = attributeValue;
    }

    /**
     * @return the role of a tts:ruby value (any case), or {@link #UNRECOGNIZED}.
     */
    @Nonnull
    public static SubtitleTextStylingType findMatch(@Nullable final String ruby) {
        // Null or blank gives UNRECOGNIZED, not NONE; only an explicit "none" gives NONE.
        return SubtitleAttributeValues.findMatch(values(), ruby, UNRECOGNIZED, t -> t.mAttributeValue);
    }
}
