/*
 * Clamps an integer text size into a fixed inclusive range, using the nested IntegerRange to test
 * membership and read the bounds.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Rationalize subtitle font size to make sure the font size is within the valid range.
 *
 * Allowed range: [50%, 200%]
 *
 */
public class SubtitleTextSizeRationalizer {

    private static final IntegerRange VALID_RANGE = IntegerRange.from(50, 200);

    public int rationalize(final int textSize) {
        // A size inside the range is returned unchanged, for example 120 returns 120.
        if (VALID_RANGE.contains(textSize)) {
            return textSize;
        }

        // A size below the range is raised to the lower bound, for example 30 returns 50.
        if (textSize < VALID_RANGE.getBegin()) {
            return VALID_RANGE.getBegin();
        }

        // Anything left is above the range and drops to the upper bound, for example 250 returns
        // 200.
        return VALID_RANGE.getEnd();
    }

    /**
     * Container class to bundle up a number range.
     */
    public static final class IntegerRange {
        private int mBegin;
        private int mEnd;

        @Nonnull
        public static IntegerRange from(final int begin, final int end) {
            return new IntegerRange(begin, end);
        }

        /**
         * Both ends are inclusive, so 50 and 200 pass through unchanged.
         */
        public boolean contains(final int number) {
            return number >= mBegin && number <= mEnd;
        }

        public int getBegin() {
            return mBegin;
        }

        public int getEnd() {
            return mEnd;
        }

        private IntegerRange(final int begin, final int end) {
            this.mBegin = begin;
            this.mEnd = end;
        }

        @Nonnull
        @Override
        public String toString() {
            return String.format(Locale.US, "[%d,%d]", mBegin, mEnd);
        }
    }
}
