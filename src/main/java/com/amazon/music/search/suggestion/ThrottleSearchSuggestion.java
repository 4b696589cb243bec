package com.amazon.music.search.suggestion;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;

/**
 * Debounces suggestion queries so only the last query within the delay window runs.
 */
public class ThrottleSearchSuggestion {
    private final SearchSuggestion searchSuggestion;
    final long queryDelayMilliSeconds;
    /**
     * One static thread shared by all instances, so scheduled queries from every instance run one
     * at a time.
     */
    private static final ScheduledThreadPoolExecutor THREAD_POOL_EXECUTOR = new ScheduledThreadPoolExecutor(1);
    private OnSuggestionReadyListener onSuggestionReadyListener;
    private ScheduledFuture scheduledFuture;


    ThrottleSearchSuggestion(SearchSuggestion searchSuggestion, long queryDelayMilliSeconds) {
        Validate.notNull(searchSuggestion, "SearchSuggestion cannot be null");
        this.searchSuggestion = searchSuggestion;
        this.queryDelayMilliSeconds = queryDelayMilliSeconds;

    }

    /**
     * Creates a builder for {@link ThrottleSearchSuggestion}.
     *
     * @param searchSuggestionService the search suggestion service where request would be made.
     * @return the search suggestions builder
     */
    public static Builder builder(final SearchSuggestionService searchSuggestionService) {
        // Default of 10 results.
        return builder(searchSuggestionService, 10);
    }

    /**
     * Creates a builder for {@link ThrottleSearchSuggestion}.
     *
     * @param searchSuggestionService the search suggestion service where request would be made.
     * @param maxResults the maximum number of results to return. The final number of
     *                   suggestion results might be less than this number. Default is 10.
     * @return the search suggestions builder
     */
    public static Builder builder(
            final SearchSuggestionService searchSuggestionService, final int maxResults) {
        Validate.notNull(searchSuggestionService, "SearchSuggestionService cannot be null");
        Validate.isTrue(maxResults >= 1, "Max results cannot be less than 1");
        return new Builder(searchSuggestionService, maxResults);
    }

    /**
     * Based on the queryDelay this method queries with SearchSuggestion#query
     * If one more query call is made with a smaller interval than queryDelay,
     * a call of SearchSuggestion#query is not made and only the last call is registered.
     *
     * @param query the query string
     */
    public void query(String query) throws SearchSuggestionException {

        // Cancels a pending query that has not started; with false, a query already running
        // finishes and still calls the listener.
        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            scheduledFuture.cancel(false);
        }
        // Checked after the cancel, so a call with no listener still drops the earlier pending
        // query.
        if (onSuggestionReadyListener == null) {
            throw new SearchSuggestionException(SearchSuggestionException.Reason.LISTENER_NOT_REGISTERED);
        }

        ThrottleQueryTask throttleQueryTask = new ThrottleQueryTask(searchSuggestion, query, onSuggestionReadyListener);
        // With the default 200 ms delay, queries typed 100 ms apart end up running only the last
        // one.
        scheduledFuture = THREAD_POOL_EXECUTOR.schedule(throttleQueryTask, queryDelayMilliSeconds, TimeUnit.MILLISECONDS);

    }

    /**
     * Sets the interface to be called when suggestions from SearchSuggestion are ready.
     * The suggestions could also be null when there is an exception or
     * the there is no suggestion from SearchSuggestion
     *
     * @param onSuggestionReadyListener will be called when suggestions are ready
     */
    public void setListener(OnSuggestionReadyListener onSuggestionReadyListener) {
        this.onSuggestionReadyListener = onSuggestionReadyListener;
    }

    /**
     * The builder to build {@link ThrottleSearchSuggestion} and {@link SearchSuggestion}.
     */
    public static final class Builder {

        private final SearchSuggestionService service;
        private final int maxResults;
        /**
         * Never changed by the builder, so every built instance uses 200 ms.
         */
        private long queryDelayMilliSeconds = 200L;

        private Builder(final SearchSuggestionService service, final int maxResults) {
            Validate.notNull(service, "SearchSuggestionService cannot be null");
            Validate.isTrue(maxResults >= 1, "Max results cannot be less than 1");
            this.service = service;
            this.maxResults = maxResults;
        }

        /**
         * Gets the limit on the number of suggestions for this request.
         *
         * @return the queried maximum number of suggestions.
         */
        int getMaxResults() {
            return maxResults;
        }

        /**
         * Builds a {@link ThrottleSearchSuggestion}.
         *
         * @return the service containing the throttling call to search suggestion call.
         */
        public ThrottleSearchSuggestion build() {
            SearchSuggestion search = new SearchSuggestion(service, getMaxResults());
            return new ThrottleSearchSuggestion(search, queryDelayMilliSeconds);
        }
    }

}
