package com.amazon.bolthttp.policy.impl;

import com.amazon.bolthttp.ConnectivityTimeoutException;
import com.google.common.collect.ImmutableSet;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * Represents common exceptions that should/can be retried.
 */
public final class Retryability {

    /**
     * This is a very conservative approach to retryability, and only retries set of exceptions that are
     * considered safe.
     */
    public static final ImmutableSet<Class<? extends Exception>> SAFE_RETRYABLE_NETWORK_EXCEPTIONS;

    /**
     * This will retry on numerous exceptions which are not necessarily safe in the name of robustness.
     */
    public static final ImmutableSet<Class<? extends Exception>> AGGRESSIVE_RETRYABLE_NETWORK_EXCEPTIONS;

    static {
        // The retry policy matches exact classes. SSLHandshakeException is listed even though it
        // extends SSLException, because subclasses are not matched.
        SAFE_RETRYABLE_NETWORK_EXCEPTIONS = ImmutableSet.of(
            UnknownHostException.class,
            ConnectException.class,
            SSLException.class,
            SSLHandshakeException.class);

        // Timeouts are only in the aggressive set. A timed-out request may already have reached
        // the server, so repeating it can run it twice.
        AGGRESSIVE_RETRYABLE_NETWORK_EXCEPTIONS = ImmutableSet.<Class<? extends Exception>>builder()
                .addAll(SAFE_RETRYABLE_NETWORK_EXCEPTIONS)
                .add(ConnectivityTimeoutException.class)
                .add(SocketTimeoutException.class)
                .build();
    }
}
