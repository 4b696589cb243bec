package com.amazon.avod.http;

import javax.annotation.Nullable;

/**
 * Exception thrown when a {@link com.amazon.bolthttp.Request} is not able to be built.
 */
public class RequestBuildException extends Exception {

    /**
     * The cause may be null, giving an exception with no underlying error.
     */
    public RequestBuildException(@Nullable final Throwable t) {
        super(t);
    }
}
