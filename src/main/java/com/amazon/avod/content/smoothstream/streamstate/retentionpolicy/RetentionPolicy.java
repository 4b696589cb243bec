package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;

/**
 * A basic interface from which a retention policy can be derived.  A retention policy
 * is used to determine which fragments should be retained.
 */
public interface RetentionPolicy {
    /**
     * Determine if a fragment should be retained.
     * @param targetFragment      The fragment
     * @param playheadInNanos     The current playhead position.
     * @param context             The content session context
     * @return true if the fragment is within the set of fragments that should be retained, otherwise false
     */
    boolean shouldRetain(SmoothStreamingURI targetFragment, long playheadInNanos, final ContentSessionContext context);
}
