package com.amazon.avod.core.subtitle;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The TTML show background (tts:showBackground) of subtitles: whether a region's background shows always, or only
 * while it has text.
 */
public enum SubtitleShowBackgroundStatus {
    /** "always". */
    ALWAYS("always"),
    /** "whenActive". */
    WHEN_ACTIVE("whenactive"),
    /** Missing, or a value this player does not know. */
    UNRECOGNIZED("");

    private final String mAttributeValue;

    SubtitleShowBackgroundStatus(final String attributeValue) {
        mAttributeValue = attributeValue;
    }

    /**
     * @return the status of a tts:showBackground value (any case), or {@link #UNRECOGNIZED}.
     */
    @Nonnull
    public static SubtitleShowBackgroundStatus findMatch(@Nullable final String showBackground) {
        // Input is matched lower-cased, which is why WHEN_ACTIVE stores "whenactive". "whenActive"
        // in any case gives WHEN_ACTIVE; null or blank gives UNRECOGNIZED.
        return SubtitleAttributeValues.findMatch(values(), showBackground, UNRECOGNIZED, s -> s.mAttributeValue);
    }
}
