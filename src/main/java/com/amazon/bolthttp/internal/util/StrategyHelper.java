package com.amazon.bolthttp.internal.util;

import com.amazon.bolthttp.BoltConfig;
import com.amazon.bolthttp.NetworkStrategy;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.RequestStrategy;
import com.amazon.bolthttp.policy.NetworkContext;
import com.amazon.bolthttp.policy.RequestContext;
import com.google.common.base.Preconditions;

/**
 * Encapsulates and abstracts common functionality between {@link NetworkContext} and {@link RequestContext}
 *  as well as {@link NetworkStrategy} and {@link RequestStrategy}.
 */
public final class StrategyHelper<T> {

    private final NetworkStrategy mNetworkStrategy;
    private final Request<T> mRequest;
    private final RequestStrategy mRequestStrategy;

    // RequestContext has state (retry and backoff state). Maintain it here in StrategyHelper so that it (and
    //  the policies that modify it) can be reused for each new NetworkContext that gets generated in the
    //  request flow.
    private RequestContext mRequestContext;

    /**
     * Creates a StrategyHelper object associated with the params
     * @param config contains and has ownership of logical units captured by this class. If
     *               {@link Request#getRequestStrategy()} or {@link Request#getNetworkStrategy()}
     *               return null, then this value must not be, and whatever is returned is used by this
     *               class
     */
    public StrategyHelper(final Request<T> request, final BoltConfig config) {
        // The request is kept because every RequestContext built later in the flow is tied to it.
        mRequest = Preconditions.checkNotNull(request, "request");
        Preconditions.checkNotNull(config, "config");

        // Each strategy is resolved on its own, so a request may supply one strategy and take the
        // other from the config.
        final RequestStrategy initialRequestStrategy = request.getRequestStrategy();
        final NetworkStrategy initialNetworkStrategy = request.getNetworkStrategy();

        // Strategies set on the request take precedence over the ones from the config.
        mRequestStrategy = initialRequestStrategy == null ? config.getRequestStrategy() : initialRequestStrategy;
        // Both strategies are fixed here for the life of this helper, so later changes to the
        // request or the config do not affect it.
        mNetworkStrategy = initialNetworkStrategy == null ? config.getNetworkStrategy() : initialNetworkStrategy;
    }

    /**
     * Gets whatever NetworkStrategy was computed in the constructor.
     * @return the constructor determined NetworkStrategy to be used
     */
    public NetworkStrategy getNetworkStrategy() {
        return mNetworkStrategy;
    }

    /**
     * Gets the RequestContext created during execution of {@link #initializeRequestContextAndPolicies()}.
     * @return the current RequestContext, or null if it has not been initialized yet
     */
    public RequestContext getRequestContext() {
        return mRequestContext;
    }

    /**
     * Gets whatever RequestStrategy was computed in the constructor.
     * @return the constructor determined RequestStrategy to be used
     */
    public RequestStrategy getRequestStrategy() {
        return mRequestStrategy;
    }

    /**
     * Initializes the policies defined in {@link #mNetworkStrategy} that are also managed by a
     *  {@link NetworkContext}.
     */
    public NetworkContext initializeNetworkContextAndPolicies() {
        // initializeRequestContextAndPolicies() must run first. Otherwise mRequestContext is null
        // and the NetworkContext constructor's null check throws.
        final NetworkContext networkContext = new NetworkContext(mRequestContext);
        // Prepare our strategies
        mNetworkStrategy.getRetryPolicy().before(networkContext);
        // The policies are prepared in the order retry, backoff, timeout, each on the fresh
        // context before it is returned.
        mNetworkStrategy.getBackoffPolicy().before(networkContext);
        mNetworkStrategy.getTimeoutPolicy().before(networkContext);

        return networkContext;
    }

    /**
     * Initializes the policies defined in {@link #mRequestStrategy} that are managed by a
     *  {@link RequestContext}.
     */
    public void initializeRequestContextAndPolicies() {
        // Each call replaces the stored RequestContext. Any retry or backoff state built up for
        // the previous one is dropped, and later NetworkContexts link to the new one.
        mRequestContext = new RequestContext(mRequest);

        // Prepare our strategies
        mRequestStrategy.getRetryPolicy().before(mRequestContext);
        // Only retry and backoff are prepared at the request level. Timeouts apply per network
        // attempt.
        mRequestStrategy.getBackoffPolicy().before(mRequestContext);
    }
}
