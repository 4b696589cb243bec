package com.amazon.avod.core.subtitle;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The TTML font style (tts:fontStyle) of a subtitle style.
 */
public enum SubtitleFontStyleType {
    /** Upright text; also used for a missing or unknown value. */
    NORMAL("normal"),
    ITALIC("italic"),
    OBLIQUE("oblique"),
    REVERSE_OBLIQUE("reverseOblique");

    private final String mAttributeValue;

    SubtitleFontStyleType(final String attributeValue) {
        mAttributeValue = attributeValue;
    }

    /**
     * @return the font style of a tts:fontStyle value (any case), or {@link #NORMAL}.
     */
    @Nonnull
    public static SubtitleFontStyleType findMatch(@Nullable final String fontStyle) {
        // The shared matcher trims and lower-cases with Locale.US, so "Italic " gives ITALIC;
        // null, blank and unknown values give NORMAL.
        return SubtitleAttributeValues.findMatch(values(), fontStyle, NORMAL, t -> t.mAttributeValue);
    }
}
