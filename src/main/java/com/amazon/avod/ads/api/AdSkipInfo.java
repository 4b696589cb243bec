package com.amazon.avod.ads.api;

import com.amazon.avod.util.Preconditions2;

/**
 * Class to contain information on skips either included in, or overriding child skips.
 */
public class AdSkipInfo {
    private final boolean mShowTimer;
    private final long mOffsetDuration;
    private final long mMinAdLength;

    public AdSkipInfo(final boolean showTimer, final long offsetDuration, final long minAdLength) {
        mShowTimer = showTimer;
        // Both durations must be zero or more; negatives throw at construction.
        mOffsetDuration = Preconditions2.checkNonNegative(offsetDuration, "offsetDuration");
        mMinAdLength = Preconditions2.checkNonNegative(minAdLength, "minAdLength");
    }

    public long getMinAdLength() {
        return mMinAdLength;
    }

    /**
     * How long to wait before showing the skip text.
     */
    public long getOffsetDuration() {
        return mOffsetDuration;
    }

    /**
     * Whether or not the skip text prompt should be shown.
     */
    public boolean isShowTimer() {
        return mShowTimer;
    }
}
