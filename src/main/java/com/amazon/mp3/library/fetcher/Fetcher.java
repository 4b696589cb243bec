package com.amazon.mp3.library.fetcher;

import android.os.AsyncTask;
import android.os.Handler;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.Log;
import com.amazon.musicensembleservice.AllowedParentalControls;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Class Fetcher.
 *
 * @param <T> the generic
 */
public abstract class Fetcher<T> {

    private ErrorType mErrorType;

    /** Describes the type of error which occurred in the Fetcher.
     * Processing error is something like a caching error when a fetch succeeded,
     * but the data processing failed. All other errors are consider as Network errors.
     */
    public enum ErrorType {
        PROCESSING, NETWORK
    }

    /** Current page number starting from 0 */
    protected int mPageNo = 0;

    /** True if there are pages remaining to be fetched. */
    protected boolean mHasMore = true;

    /** True if there server response is empty. */
    protected boolean mIsResponseEmpty = false;

    /** Collections holding downloaded models */
    private Collection<T> mFetchedItems = new ArrayList<T>();

    /** Collection of FetchListeners */
    protected Collection<FetchListener<T>> mFetchListeners = new ArrayList<FetchListener<T>>(1);

    /** True when we're fetching new data*/
    protected boolean mIsFetching = false;

    private boolean mHasError = false;

    private Handler mRetryHandler = new Handler();
    private long mRetryWaitTimeMs = 1000L;

    private Collection<T> fetch() {
        if (!hasMore()) {
            throw new IllegalStateException("Fetcher has no more data");
        }

        // doFetch signals failure through setHasError, not by throwing, so nothing is stored and
        // mHasMore is left as is on error, which lets the same page be fetched again.
        Collection<T> elements = doFetch();
        if (!mHasError) {
            mFetchedItems.addAll(elements);
            // An empty page is taken as the end of the data, so one more request is always made
            // after the last full page.
            mHasMore = !elements.isEmpty();
            mIsResponseEmpty = elements.isEmpty();
        }

        return elements;
    }

    /**
     * Adds the fetch listener.
     *
     * @param listener the listener
     */
    public void addFetchListener(FetchListener<T> listener) {
        // A listener added during a fetch gets onFetchStarted right away, so it sees the same
        // start event as listeners that were already registered.
        if (!mFetchListeners.contains(listener)) {
            mFetchListeners.add(listener);
            if (mIsFetching) {
               listener.onFetchStarted(mPageNo);
            }
        }
    }

    /** Does the work of actually getting the elements from wherever. To be implemented by subclass. */
    protected abstract Collection<T> doFetch();

    /**
     * Gets the fetched items.
     *
     * @return the fetched items
     */
    public Collection<T> getFetchedItems() {
        return mFetchedItems;
    }

    /**
     * Gets the items per page.
     *
     * @return the items per page
     */
    public abstract int getItemsPerPage();

    /**
     * Gets the page no.
     *
     * @return the page no
     */
    public int getPageNo() {
        return mPageNo;
    }

    /**
     * Gets the parental control settings
     *
     * @return the filter settings
     */
    protected AllowedParentalControls getParentalControls() {
        AllowedParentalControls filter = new AllowedParentalControls();

        // Explicit language is allowed only when the explicit language filter is off
        filter.setHasExplicitLanguage(!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());

        return filter;
    }

    /**
     * Checks for more.
     *
     * @return true, if successful
     */
    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * Checks if is empty.
     *
     * @return true, if successful
     */
    public boolean isEmpty() {
        return mFetchedItems.isEmpty();
    }

    /**
     * Checks if is fetching.
     *
     * @return true, if successful
     */
    public boolean isFetching() {
        return mIsFetching;
    }

    /**
     * Removes the all fetch listeners.
     */
    public void removeAllFetchListeners() {
        mFetchListeners.clear();
    }

    /**
     * Removes the fetch listener.
     *
     * @param listener the listener
     */
    public void removeFetchListener(FetchListener<T> listener) {
        mFetchListeners.remove(listener);
    }

    /**
     * Request next page.
     */
    public void requestNextPage() {
        // Only one fetch can run at a time; calls made while a fetch is in progress, or after the
        // last page, are ignored.
        if(!mIsFetching && hasMore()) {
            mIsFetching = true;
            for (FetchListener<T> listener : mFetchListeners) {
                listener.onFetchStarted(mPageNo);
            }

            new FetchingAsyncTask().execute();
        }
    }

    private class FetchingAsyncTask extends AsyncTask<Void, Void, Collection<T>> {
        @Override
        protected Collection<T> doInBackground(Void...params) {
            Thread.currentThread().setName("FetchingAsyncTask");
            return fetch();
        }

        @Override
        protected void onPostExecute(Collection<T> result) {
            mIsFetching = false;

            // On error, the same page number is reported and requested again, and mPageNo is not
            // advanced.
            if (mHasError) {
                FetcherError<T> error = new FetcherError<T>(Fetcher.this);
                for (FetchListener<T> listener : mFetchListeners) {
                    if (mErrorType == ErrorType.PROCESSING) {
                        listener.onProcessingError(mPageNo, error);
                    } else {
                        listener.onNetworkError(mPageNo, error );
                    }
                }

                // Reset the error flag before retrying.
                mHasError = false;

                // Retry the request after an exponential backoff period.
                mRetryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestNextPage();
                        // The retry keeps running on its schedule even if every listener has been
                        // removed, until a fetch succeeds.
                        com.amazon.mp3.util.Log.debug(Fetcher.this.getClass().getSimpleName(),
                                "Retrying Hermes call");
                    }
                }, mRetryWaitTimeMs);

                mRetryWaitTimeMs = Math.min(64000L,
                        mRetryWaitTimeMs * 2);

            } else {
                int completedPageNo = mPageNo;
                // The page number advances before the listeners are told, so a listener may request
                // the next page; they still get the number of the page that just finished.
                mPageNo++;
                for (FetchListener<T> listener : mFetchListeners) {
                    listener.onFetchCompleted(completedPageNo, result);
                }

                // Reset the backoff after a successful fetch.
                mRetryWaitTimeMs = 1000L;
            }
        }
    }

    /**
     * Subclasses call this from doFetch to mark the current page as failed; the error type decides
     * which listener callback is used.
     */
    protected void setHasError(boolean hasError, ErrorType errorType) {
        mHasError = hasError;
        mErrorType = errorType;
    }
}
