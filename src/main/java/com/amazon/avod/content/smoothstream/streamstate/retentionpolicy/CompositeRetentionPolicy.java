package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.google.common.base.Preconditions;

/**
 * A retention policy implementation that cannot make any decisions by itself but acts as 
 * coordinator of other retention policies.  This class is intended to support different 
 * policies required before/after the player is bound.
 */
public class CompositeRetentionPolicy implements RetentionPolicy {

    private final RetentionPolicy mPrePlayerBindPolicy;
    private final RetentionPolicy mPostPlayerBindPolicy;
    
    public CompositeRetentionPolicy(final RetentionPolicy prePlayerBindPolicy, final RetentionPolicy postPlayerBindPolicy) {
        mPrePlayerBindPolicy = Preconditions.checkNotNull(prePlayerBindPolicy, "prePlayerBindPolicy");
        mPostPlayerBindPolicy = Preconditions.checkNotNull(postPlayerBindPolicy, "postPlayerBindPolicy");
    }

    @Override
    public boolean shouldRetain(final SmoothStreamingURI targetFragment, final long playheadInNanos, final ContentSessionContext context) {
        // Chosen on every call, so the same fragment can be judged by different policies before
        // and after binding.
        if (!context.getState().isBoundToPlayer()) {
            return mPrePlayerBindPolicy.shouldRetain(targetFragment, playheadInNanos, context);
        } else {
            return mPostPlayerBindPolicy.shouldRetain(targetFragment, playheadInNanos, context);
        }
    }
}
