/*
 * Retains every fragment unconditionally, ignoring the playhead, the context and whether the
 * fragment has expired, unlike the sliding window policies.
 */
package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;

/**
 * A retention policy that retains every fragment.
 */
public class InfiniteCachePolicy implements RetentionPolicy {
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldRetain(final SmoothStreamingURI targetFragment, final long playheadInNanos, final ContentSessionContext context) {
        return true;
    }
}
