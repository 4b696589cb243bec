package com.amazon.bolthttp.policy;

import com.amazon.bolthttp.internal.util.TimeUtils;
import com.google.common.base.Preconditions;

/**
 * Attempt context for network attempts, derived from a {@link RequestContext}.
 */
public final class NetworkContext extends BaseAttemptContext {

    /**
     * The {@link RequestContext} that this {@link NetworkContext} is derived from.
     */
    private final RequestContext mRequestContext;

    /**
     * @param requestContext the context of the request this network context belongs to. Cannot be null
     */
    public NetworkContext(final RequestContext requestContext) {
        // Every network attempt carries its parent request context, so request-level policies can
        // read it.
        mRequestContext = Preconditions.checkNotNull(requestContext, "requestContext");
    }

    /**
     * @return the {@link RequestContext} that this {@link NetworkContext} originated from.
     */
    public RequestContext getRequestContext() {
        return mRequestContext;
    }

    @Override
    protected long getTimeMillis() {
        // This uses TimeUtils, unlike RequestContext, which reads SystemClock. Elapsed times from
        // the two contexts come from different clocks.
        return TimeUtils.getTimeMillis();
    }
}
