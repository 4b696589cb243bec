package com.amazon.music.library;

/**
 * A light weight wrapper for a service request. This request
 * type changes the granularity of the request interface from
 * methods called on the request to methods called on whatever
 * object is using the request. This wrapper will allow library
 * methods to still get full design information about the request
 * interface.
 *
 * @param <TRequest> Type of the request. Anything with parameters
 * that are available over rpc.
 */
abstract class ThinLibraryRequest<TRequest> {

    /* Private members */
    private final TRequest mRequest;

    /**
     * Creates the new object, set the request object.
     *
     * @param request A request object with parameters that can be used over rpc.
     */
    ThinLibraryRequest(TRequest request) {
        // The wrapped request is held as given; changes made to it later through get() are visible
        // to every holder.
        mRequest = request;
    }

    /**
     * Retrieves the request object to be used in some rpc method and
     * returned by the library method.
     *
     * @return A request object with parameters that can be used over rpc.
     */
    TRequest get() {
        // This is how the service call reaches the underlying rpc request behind the library-level
        // interface.
        return mRequest;
    }
}
