/*
 * Pairs a subtitle collection with the half-open time window it covers, so callers can ask whether
 * a given time falls inside this fragment.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import com.google.common.base.Preconditions;

public class SubtitleFragment {
    private final SubtitleCollection mSubtitleCollection;
    private final long mStartTimeInclusive;
    private final long mEndTimeExclusive;
    
    public SubtitleFragment(final SubtitleCollection subtitleCollection,
                            final long startTimeInclusive, final long endTimeExclusive) {
        mSubtitleCollection = Preconditions.checkNotNull(subtitleCollection, "subtitleCollection");
        mStartTimeInclusive = startTimeInclusive;
        mEndTimeExclusive = endTimeExclusive;
    }
    
    public long getStartTimeInclusive() {
        return mStartTimeInclusive;
    }
    
    public SubtitleCollection getSubtitleCollection() {
        return mSubtitleCollection;
    }
    
    /**
     * The start is included and the end is not: with a window of 1000 to 2000, 1000 and 1999 match
     * but 2000 does not. A null timeMs throws a NullPointerException when it is unboxed.
     */
    public boolean isFragmentAt(final Long timeMs) {
        return (timeMs >= mStartTimeInclusive && timeMs < mEndTimeExclusive);
    }
}
