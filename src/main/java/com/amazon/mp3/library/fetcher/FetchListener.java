package com.amazon.mp3.library.fetcher;

import java.util.Collection;

/**
 * The Listener interface for receiving fetch events.
 * The class that is interested in getting notified when fetch is completed
 * or when an error occurs implements this interface, and the object created
 * with that class is registered with a component using the component's
 * addFetchListener(FetchListener) method. When a fetch event occurs,
 * that object's appropriate method is invoked.
 *
 * @param <T> the generic
 */
public interface FetchListener<T> {

    /**
     * On fetch completed is called with collection of fetched elements.
     *
     * @param pageNo the page no
     * @param elements the elements
     */
    void onFetchCompleted(int pageNo, Collection<T> elements);

    /**
     * Called when on fetch is started
     *
     * @param pageNo the page no
     */
    void onFetchStarted(int pageNo);

    /**
     * Called when on network error occurs.
     *
     * @param pageNo the page no
     * @param error the error
     */
    void onNetworkError(int pageNo, FetcherError<T> error);

    /**
     * Called when on processing error occurs.
     *
     * @param pageNo the page no
     * @param error the error
     */
    void onProcessingError(int pageNo, FetcherError<T> error);
}
