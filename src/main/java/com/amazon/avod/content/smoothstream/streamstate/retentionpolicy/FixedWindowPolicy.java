/*
 * Keeps fragments that overlap a window fixed at construction, running from the play position at
 * that moment to the content's start time plus its duration. The playhead and context passed to
 * shouldRetain are ignored, and expiry is not checked.
 */
package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;

/**
 * A retention policy that enforces explicit boundaries for fragment retention.
 */
public class FixedWindowPolicy implements RetentionPolicy {
    private final long mStartPositionInNanoseconds;
    private final long mEndPositionInNanoseconds;

    /*package*/ FixedWindowPolicy(final long startPositionInNanoseconds, final long endPositionInNanoseconds) {
        mStartPositionInNanoseconds = startPositionInNanoseconds;
        mEndPositionInNanoseconds = endPositionInNanoseconds;
    }

    public FixedWindowPolicy(ContentSessionContext context) {
        this(context.getState().getPlayPositionInNanos(),
                context.getSpecification().getStartTime().getTotalNanoSeconds() + context.getDuration().getTotalNanoSeconds());
    }

    @Override
    public boolean shouldRetain(final SmoothStreamingURI targetFragment, final long playheadInNanos, final ContentSessionContext context) {
        final long targetPTSInNanoseconds = targetFragment.getPresentationTimeInNanos();
        final long targetPTSEndInNanoseconds = targetPTSInNanoseconds + targetFragment.getDurationInNanos();
        // Bounds are inclusive: with start 10 s, a fragment spanning 8-10 s is kept, while one
        // spanning 7-9.9 s is dropped.
        final boolean isTargetFragmentFallsBehindCurrentBufferHorizon = mStartPositionInNanoseconds > targetPTSEndInNanoseconds;
        final boolean isTargetFragmentFallsAheadCurrentBufferHorizon = targetPTSInNanoseconds > mEndPositionInNanoseconds;
        return !(isTargetFragmentFallsBehindCurrentBufferHorizon || isTargetFragmentFallsAheadCurrentBufferHorizon);
    }
}
