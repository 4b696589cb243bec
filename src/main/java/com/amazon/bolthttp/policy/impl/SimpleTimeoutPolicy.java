package com.amazon.bolthttp.policy.impl;

import com.amazon.bolthttp.policy.AttemptContext;
import com.amazon.bolthttp.policy.TimeoutPolicy;

import java.util.concurrent.TimeUnit;

/**
 * A timeout policy that uses fixed values for every attempt.
 */
public class SimpleTimeoutPolicy implements TimeoutPolicy<AttemptContext> {

    /**
     * The default timeout for a connectivity timeout.
     */
    public static final long DEFAULT_CONNECTIVITY_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);

    /**
     * The default time period for which we will timeout if we don't connect within the interval of time.
     */
    public static final long DEFAULT_CONNECT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);

    /**
     * The default time period for which we will timeout if we don't read within the interval of time.
     */
    public static final long DEFAULT_READ_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Timeout period when requesting for reachability of a host.
     */
    private final long mConnectivityTimeoutMillis;

    /**
     * The maximum time period to wait for a connection to be established.
     */
    private final long mConnectTimeoutMillis;

    /**
     * Lists the maximum time period to timeout with when trying to read from the socket.
     */
    private final long mReadTimeoutMillis;

    /**
     * Creates a policy for timeouts using the defaults:
     *
     * <pre>DEFAULT_CONNECTIVITY_TIMEOUT_MILLIS = 5 SECONDS</pre>
     * <pre>DEFAULT_CONNECT_TIMEOUT_MILLIS = 5 seconds</pre>
     * <pre>DEFAULT_READ_TIMEOUT_MILLIS = 10 seconds</pre>
     */
    public SimpleTimeoutPolicy() {
        // The defaults are 5 s to reach the host, 5 s to connect and 10 s to read.
        this(
                DEFAULT_CONNECTIVITY_TIMEOUT_MILLIS,
                DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DEFAULT_READ_TIMEOUT_MILLIS);
    }

    /**
     * All the paramters of this constructor will be used to enforce the objectives of this class.
     *
     * @param connectivityTimeoutMillis the amount of time to attempt to contact a given host before timing out.
     *                                  Cannot be less than 0.
     * @param connectTimeoutMillis the amount of time in milliseconds to time out when connecting.
     *                             Cannot be less than 0.
     * @param readTimeoutMillis the amount of time in milliseconds to time out when reading from a Socket.
     *                          Cannot be less than 0.
     */
    public SimpleTimeoutPolicy(
            final long connectivityTimeoutMillis,
            final long connectTimeoutMillis,
            final long readTimeoutMillis) {

        // A value of 0 passes these checks. What 0 means is left to whoever applies the timeout.
        if (connectivityTimeoutMillis < 0) {
            throw new IllegalArgumentException("connectivityTimeoutMillis < 0");
        }
        if (connectTimeoutMillis < 0) {
            throw new IllegalArgumentException("connectTimeoutMillis < 0");
        }
        if (readTimeoutMillis < 0) {
            throw new IllegalArgumentException("readTimeoutMillis < 0");
        }

        mConnectivityTimeoutMillis = connectivityTimeoutMillis;
        mConnectTimeoutMillis = connectTimeoutMillis;
        mReadTimeoutMillis = readTimeoutMillis;
    }

    @Override
    public void before(final AttemptContext context) { }

    @Override
    public long getConnectTimeoutMillis(final AttemptContext context) {
        // The context is ignored, so every attempt gets the same values.
        return mConnectTimeoutMillis;
    }

    @Override
    public long getConnectivityTimeoutMillis(final AttemptContext context) {
        return mConnectivityTimeoutMillis;
    }

    @Override
    public long getReadTimeoutMillis(final AttemptContext context) {
        return mReadTimeoutMillis;
    }
}
