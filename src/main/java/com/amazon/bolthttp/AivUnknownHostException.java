package com.amazon.bolthttp;

import com.google.common.base.Preconditions;

import java.net.URL;
import java.net.UnknownHostException;

/**
 * Extension of {@link UnknownHostException} to provide the {@link URL}
 * associated with the host when the exception occurred.
 */
public class AivUnknownHostException extends UnknownHostException {
    /** The {@link URL} that resolves to the unknown host. */
    private final URL mUrl;
    
    /**
     * Constructor.
     * 
     * @param exception the exception being extended
     * @param url the host {@link URL} that cannot be resolved
     */
    public AivUnknownHostException(
            final UnknownHostException exception,
            final URL url) {
        // Only the message is carried over; the wrapped exception is not set as the cause, so its
        // stack trace is lost. Both arguments are checked for null, a null one throwing
        // NullPointerException.
        super(Preconditions.checkNotNull(exception, "exception").getMessage());
        // The error text names "host" although the argument is the URL.
        mUrl = Preconditions.checkNotNull(url, "host");
    }
}
