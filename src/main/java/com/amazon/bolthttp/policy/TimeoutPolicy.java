package com.amazon.bolthttp.policy;

/**
 * The timeouts of one network attempt.
 */
public interface TimeoutPolicy<C extends AttemptContext> {
    /** Called once before the first attempt of a context. */
    void before(C context);

    /** @return how long to wait for the device to get connectivity. */
    long getConnectivityTimeoutMillis(C context);

    /** @return the socket connect timeout. */
    long getConnectTimeoutMillis(C context);

    /** @return the socket read timeout. */
    long getReadTimeoutMillis(C context);
}
