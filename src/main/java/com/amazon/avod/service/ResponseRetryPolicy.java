package com.amazon.avod.service;

import com.amazon.avod.core.AVODRemoteException;
import com.amazon.avod.http.HttpStatusCodeException;
import com.amazon.bolthttp.policy.impl.SimpleRetryPolicy;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Set;

/**
 * Stop after a given number of tries to process a request.
 */
public class ResponseRetryPolicy extends SimpleRetryPolicy {

    /**
     * HTTP status codes for which a request is not retried.
     */
    private static final Set<Integer>NON_RETRIABLE_HTTP_CODES = Sets.newHashSet(
            304,    // Not Modified
            400,    // Bad Request
            404,    // Not Found
            405,    // Method Not Allowed
            406,    // Not Acceptable
            409,    // Conflict
            410,    // Gone
            411,    // Length Required
            412,    // Precondition Failed
            413,    // Payload Too Large
            414,    // URI Too Long
            415,    // Unsupported Media Type
            417,    // Expectation Failed
            421,    // Misdirected Request
            422,    // Unprocessable Entity
            426,    // Upgrade Required
            429,    // Too Many Requests
            431,    // Request Header Fields Too Large
            451     // Unavailable For Legal Reasons
    );

    /**
     * Passed to the parent constructor; isRetryableException below decides retries from the
     * exception itself.
     */
    private static final Set<Class<? extends Exception>> EMPTY_SET = new HashSet<Class<? extends Exception>>();

    /**
     * @param maxRetries max number of retries
     * @param retryDelay delay between retries
     */
    public ResponseRetryPolicy(final int maxRetries, final long retryDelay) {
        super(maxRetries, retryDelay, EMPTY_SET);
    }

    @Override
    protected boolean isRetryableException(final Exception exception) {
        if (exception instanceof HttpStatusCodeException) {
            final HttpStatusCodeException httpException = (HttpStatusCodeException)exception;

            // Any status not listed here, including every 5xx and 401/403, is retried.
            return !NON_RETRIABLE_HTTP_CODES.contains(httpException.getStatusCode());
        } else if (exception instanceof AVODRemoteException) {
            // Only CDP.Authorization remote errors are retried.
            final AVODRemoteException remoteException = (AVODRemoteException) exception;
            // Compares against a fixed literal so a null error code yields false rather than
            // throwing.
            return "CDP.Authorization".equals(remoteException.getErrorCode());
        }

        // Every other exception type ends retrying at once.
        return false;
    }
}
