package com.amazon.bolthttp;

import com.amazon.bolthttp.policy.RetryLimitException;
import com.google.common.base.Preconditions;

import java.net.URL;

/**
 * An exception thrown by Bolt when it determines that it can't complete
 * a request. Use {@link Component} to introspect as to which piece of
 * Bolt threw the exception; the actual exception thrown is accessible via
 * {@link #getComponentCause()}
 */
public final class BoltException extends Exception {
    /** The component within Bolt that caused the exception. */
    public static enum Component {
        /** Bolt networking library. */
        NETWORK,
        /** Caller registered response handler. */
        RESPONSE_HANDLER;
    }   /* End Component */
    
    // The Bolt component that threw
    private final Component mComponent;
    
    // The URL of the request that caused the error
    private final URL mRequestURL;
    
    /**
     * Constructor.
     * 
     * @param component the component where the exception occurred
     * @param url the requestURL that threw the exception
     * @param exception the exception that was thrown
     */
    public BoltException(
            final Component component,
            final URL url,
            final Throwable exception) {
        // The exception is passed to the superclass as its cause, so getCause() returns it
        // unchanged.
        super(Preconditions.checkNotNull(exception, "exception"));
        
        mComponent = Preconditions.checkNotNull(component, "component");
        // The error text names "requestURL" for the url argument.
        mRequestURL = Preconditions.checkNotNull(url, "requestURL");
    }

    /**
     * This override only calls the superclass and changes no behaviour.
     */
    @Override
    public Throwable getCause() {
        return super.getCause();
    }

    /**
     * @return a convenience accessor that returns the inner cause;
     *   the inner cause may be the same as {@link #getCause()} but
     *   is not always if the caller is using policies that wrap
     *   exceptions (e.g. a retry policy that throws an exception if
     *   the retry limit is exceeded). This is the method that client
     *   code typically wishes to introspect on to understand the
     *   underlying cause of the failure.
     */
    public Throwable getComponentCause() {
        // When a retry limit was hit, the cause is a RetryLimitException, and the useful failure
        // sits one level deeper.
        final Throwable cause = getCause();
        // Only one wrapping layer is removed; any other cause is returned as it is.
        return (cause instanceof RetryLimitException ?
            cause.getCause() : cause);
    }
    
    @Override
    public String toString() {
        // The request URL is not shown; only the component and the cause appear.
        return String.format(
            "BoltException[component=%s, cause=%s]", mComponent, getCause());
    }
}
