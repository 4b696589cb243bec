package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy;

import com.google.common.base.Preconditions;

/**
 * How far behind the live edge a live session keeps its downloads. It starts at no margin and grows by a step each
 * time a fragment at the edge is not there yet (the encoder has not published it), up to a maximum.
 */
public class LiveDynamicFrontMargin {
    private final long mMaxFrontMarginNanos;
    private final long mStepNanos;
    /**
     * Starts at 0 and only grows; no shown method lowers it.
     */
    private long mCurrentFrontMarginNanos;

    /**
     * @param maxFrontMarginNanos the largest margin.
     * @param stepNanos how much the margin grows for each fragment not found.
     */
    public LiveDynamicFrontMargin(final long maxFrontMarginNanos, final long stepNanos) {
        Preconditions.checkArgument(maxFrontMarginNanos >= 0, "maxFrontMarginNanos must not be negative");
        Preconditions.checkArgument(stepNanos >= 0, "stepNanos must not be negative");
        mMaxFrontMarginNanos = maxFrontMarginNanos;
        mStepNanos = stepNanos;
    }

    /** A fragment at the live edge was not found: the margin grows by a step, up to the maximum. */
    public synchronized void onFragmentNotFound() {
        // Capped at the maximum. With a max of 6 s and a step of 2 s, the margin goes 2, 4, 6, 6
        // s. A step of 0 keeps it at 0.
        mCurrentFrontMarginNanos = Math.min(mMaxFrontMarginNanos, mCurrentFrontMarginNanos + mStepNanos);
    }

    /** @return the margin now. */
    public synchronized long getCurrentFrontMarginNanos() {
        return mCurrentFrontMarginNanos;
    }
}
