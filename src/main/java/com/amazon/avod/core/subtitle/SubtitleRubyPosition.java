package com.amazon.avod.core.subtitle;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The TTML ruby position (tts:rubyPosition) of a style: whether ruby annotations go before or after their base text
 * (over or under it in horizontal text).
 */
public enum SubtitleRubyPosition {
    BEFORE("before"),
    AFTER("after"),
    /** Missing, or a value this player does not know. */
    UNRECOGNIZED("");

    private final String mAttributeValue;

    SubtitleRubyPosition(final String attributeValue) {
        mAttributeValue = attributeValue;
    }

    /**
     * @return the position of a tts:rubyPosition value (any case), or {@link #UNRECOGNIZED}.
     */
    @Nonnull
    public static SubtitleRubyPosition findMatch(@Nullable final String rubyPosition) {
        // Null, blank and unknown values give UNRECOGNIZED; " Before " gives BEFORE.
        return SubtitleAttributeValues.findMatch(values(), rubyPosition, UNRECOGNIZED, p -> p.mAttributeValue);
    }
}
