package com.amazon.bolthttp.internal;

import com.amazon.bolthttp.Response;

/**
 * Receives the {@link Response} of a request once it has been fetched and processed.
 */
public interface ResponseHandler<T> {
    /**
     * Called with the finished response, whose type parameter matches the handler's.
     */
    void handleResponse(Response<T> response);
}
