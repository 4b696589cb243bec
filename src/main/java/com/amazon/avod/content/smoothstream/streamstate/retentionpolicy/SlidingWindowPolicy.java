/*
 * Keeps a fragment when it is not expired and its span overlaps a window around the playhead. The
 * window runs from the look-behind distance before the playhead, clamped at zero, to the
 * look-ahead distance after it. Both distances are fixed at construction and given in nanoseconds.
 */
package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;

/**
 * A retention policy strategy that enforces a fixed window in front/behind of the playhead position.
 */
public class SlidingWindowPolicy implements RetentionPolicy {
    private final long mLookBehindInNanoseconds;
    private final long mLookAheadInNanoseconds;

    public SlidingWindowPolicy(final long lookBehindInNanoseconds, final long lookAheadInNanoseconds) {
        mLookBehindInNanoseconds = lookBehindInNanoseconds;
        mLookAheadInNanoseconds = lookAheadInNanoseconds;
    }

    @Override
    public boolean shouldRetain(final SmoothStreamingURI targetFragment, final long playheadInNanos, final ContentSessionContext context) {
        if (targetFragment.isExpired()) {
            return false;
        }

        final long currentBufferHorizonInNanoseconds = playheadInNanos - mLookBehindInNanoseconds;
        final long lookAheadInNanoseconds = playheadInNanos + mLookAheadInNanoseconds;

        // Clamping keeps the start at 0 early in playback: a 30 s look-behind with playhead 10 s
        // gives a start of 0, not -20 s.
        final long clampedLookBehindInNanoseconds = Math.max(currentBufferHorizonInNanoseconds, 0L);

        final long targetPTSInNanoseconds = targetFragment.getPresentationTimeInNanos();
        final long targetPTSEndInNanoseconds = targetPTSInNanoseconds + targetFragment.getDurationInNanos();

        final boolean isTargetFragmentFallsBehindCurrentBufferHorizon = clampedLookBehindInNanoseconds > targetPTSEndInNanoseconds;
        // Strict comparisons make both bounds inclusive: with a 60 s look-ahead and playhead 10 s,
        // a fragment starting at 70 s is kept.
        final boolean isTargetFragmentFallsAheadCurrentBufferHorizon = targetPTSInNanoseconds > lookAheadInNanoseconds;

        return !(isTargetFragmentFallsBehindCurrentBufferHorizon || isTargetFragmentFallsAheadCurrentBufferHorizon);
    }
}
