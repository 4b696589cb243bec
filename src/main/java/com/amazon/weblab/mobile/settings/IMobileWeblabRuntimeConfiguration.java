package com.amazon.weblab.mobile.settings;

/**
 * How a weblab client runs: where it stores assignments, which endpoint it calls, its cache
 * policy, retries, parallelism and what it does at start.
 */
public interface IMobileWeblabRuntimeConfiguration {
    MobileWeblabCachePolicyType getCachePolicy();

    String getDirectory();

    MobileWeblabServiceEndpoint getEndpoint();

    int getMaxDegreeOfParallelism();

    int getNetworkRetries();

    /**
     * Age after which cached assignments count as stale under the AUTO cache policy.
     */
    Interval getTtl();

    boolean isCleanUpAtInitEnabled();

    boolean isUpdateAtInitEnabled();
}
