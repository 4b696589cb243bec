/*
 * Records each HTTP request seen through the event-listener callbacks as a Query, keeps a short
 * history of network states, and pushes snapshots of both to registered debug listeners.
 * initialize must run first: every request callback checks the latch and then returns at once
 * unless metrics were enabled. A query is added at onExecutionStart, moves to awaiting-parse on a
 * successful network event, and ends as SUCCEEDED or FAILED_PARSE from the response handler, or as
 * FAILED_NETWORK from a failed execution. Callbacks take mLock, update the query map or network
 * deque, and usually prune old queries and notify listeners while still holding the lock.
 */
package com.amazon.avod.perf;

import com.amazon.avod.connectivity.ConnectionChangeListener;
import com.amazon.avod.connectivity.DetailedNetworkInfo;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.http.MetricEventListener;
import com.amazon.avod.http.internal.UrlServiceNameProvider;
import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.threading.ProfiledLock;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.avod.util.Preconditions2;
import com.amazon.bolthttp.EventListener;
import com.amazon.bolthttp.Request;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * MetricsDebugger is used to keep track of Profiling metrics for debug purposes.
 */
public class MetricsDebugger extends EventListener {

    /**
     * Singleton instance of this class.
     */
    private static final class SingletonHolder {
        /** A holder for a volatile instance of this class. */
        private static volatile MetricsDebugger sInstance = new MetricsDebugger();
    }

    /**
     * Debug listener proxy for debug notifications.
     */
    private final DebugMetricsListenerProxy mListenerProxy = new DebugMetricsListenerProxy();

    /**
     * Listener interface for talking about debug metric changes.
     */
    public static interface DebugMetricsListener {
        /**
         * Method which gets called when metrics change.
         * @param debugQueries the queries that have been performed
         * @param networkStateChanges the recent network states
         */
        void onDebugMetricsChanged(@Nonnull ImmutableList<Query> debugQueries,
            @Nonnull ImmutableList<DebugNetworkInfo> networkStateChanges);
    }

    /**
     * DebugMetricsListenerProxy is used as an indirection to hold a list of listeners.
     */
    private static class DebugMetricsListenerProxy extends SetListenerProxy<DebugMetricsListener>
        implements DebugMetricsListener  {

        /**
         * Runs on the calling thread, which holds mLock because notifyListenersLocked is the only
         * caller, and hands the same immutable snapshots to every registered listener.
         */
        @Override
        public void onDebugMetricsChanged(@Nonnull final ImmutableList<Query> debugQueries, @Nonnull final ImmutableList<DebugNetworkInfo> networkStateChange) {
            for (final DebugMetricsListener listener : getListeners()) {
                listener.onDebugMetricsChanged(debugQueries, networkStateChange);
            }
        }
    }

    /**
     * Forwards the {@link ConnectionChangeListener} updates.
     */
    private class DebugConnectionChangeListener extends ConnectionChangeListener {
        @Override
        public void onConnectionChange(@Nonnull final DetailedNetworkInfo oldDetailedNetworkInfo,
                                       @Nonnull final DetailedNetworkInfo newDetailedNetworkInfo) {
            // The old network info is dropped; the outer method compares the new info against the
            // newest entry it has already recorded.
            MetricsDebugger.this.onConnectionChange(newDetailedNetworkInfo);
        }
    }

    /**
     * Provides the api short names used to describe queries.
     */
    private static final MetricEventListener.ServiceNameProvider URL_SERVICE_NAME_PROVIDER = new UrlServiceNameProvider();

    /** Lock which can be used to ensure mutual exclusion on various resources in this class. */
    private final ProfiledLock mLock = new ProfiledLock(this, ProfiledLock.ThreadUsage.ANY);

    /** Map from request to query. */
    private final Map<Request<?>, Query> mQueries = Collections.synchronizedMap(Maps.<Request<?>, Query>newLinkedHashMap());

    /** List of timed network states. */
    private final Deque<DebugNetworkInfo> mNetworkStateWithTimingInformation = Lists.newLinkedList();

    /** Describes the current {@link #initialize(boolean)} status. */
    private final InitializationLatch mInitLatch = new InitializationLatch(this);

    /**
     * Written by initialize; when false, request callbacks return right after the latch check, and
     * initialize records no network history.
     */
    private boolean mShouldEnableMetrics = false;

    /**
     * Supplies the initial network state and the connection-change callbacks, both used only when
     * metrics are enabled.
     */
    private final NetworkConnectionManager mNetworkConnectionManager;

    /**
     * Describes a debug query for a network request that has been made.
     */
    public static class Query {
        /**
         * Api short name of the request, taken from the URL service name provider when the query
         * is added.
         */
        private final String mDescription;

        /** Time at which the query was created. */
        private final long mStartTimeMillis;

        /**
         * Stays zero until setStatus receives a final status; both the pruning age test and
         * getDurationMillis read it.
         */
        private long mEndTimeMillis;
        /**
         * Every query starts here; network and response-handler events move it forward.
         */
        private @Nonnull Status mStatus = Status.PENDING_AWAITING_CALL;
        /**
         * Set from the attempt duration of a successful network event, or from the whole execution
         * duration when execution fails.
         */
        private long mNetworkTimeMillis;
        private long mParseTimeMillis;
        /**
         * Starts at 1 and grows by one on each failed network event for this request.
         */
        private int mAttempt = 1;

        /**
         * Create a new debug Query.
         */
        private Query(@Nonnull final String description) {
            mDescription = description;
            mStartTimeMillis = System.currentTimeMillis();
        }

        /** Status of a debug query. */
        public static enum Status {
            /**
             * Only the two failure statuses and SUCCEEDED are final; reaching one stamps the end
             * time and lets pruning discard the query ten seconds later.
             */
            PENDING_AWAITING_CALL(false),
            PENDING_AWAITING_PARSE(false),
            FAILED_NETWORK(true),
            FAILED_PARSE(true),
            SUCCEEDED(true);

            private final boolean mIsFinal;

            private Status(final boolean isFinal) {
                mIsFinal = isFinal;
            }

            /** @return Whether this status is final or not. */
            public boolean isFinal() {
                return mIsFinal;
            }
        }

        @Nonnull
        public Status getStatus() {
            return mStatus;
        }

        public void setStatus(@Nonnull Status status) {
            mStatus = status;
            // Each call with a final status restamps the end time; non-final statuses leave it
            // untouched.
            if (status.isFinal()) {
                mEndTimeMillis = System.currentTimeMillis();
            }
        }

        public String getDescription() {
            return mDescription;
        }

        public long getDurationMillis() {
            // Example: a query created at 1000 and given a final status at 1450 reports 450.
            return mEndTimeMillis - mStartTimeMillis;
        }

        public void setNetworkTimeMillis(final long networkTimeMillis) {
            mNetworkTimeMillis = networkTimeMillis;
        }

        public long getNetworkTimeMillis() {
            return mNetworkTimeMillis;
        }

        public void setParseTimeMillis(final long parseTimeMillis) {
            mParseTimeMillis = parseTimeMillis;
        }

        public long getParseTimeMillis() {
            return mParseTimeMillis;
        }

        public int getAttempt() {
            return mAttempt;
        }

        public void incrementAttempt() {
            mAttempt++;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                              .add("status", getStatus())
                              .add("description", getDescription())
                              .add("attempt", getAttempt())
                              .add("duration (ms)", getDurationMillis())
                              .add("network time (ms)", getNetworkTimeMillis())
                              .add("parse time (ms)", getParseTimeMillis())
                              .toString();
        }
    }

    /**
     * DebugNetworkInfo describes the network state and timestamp information which accompanies
     * that network state.
     */
    public static class DebugNetworkInfo {
        private final DetailedNetworkInfo mNetworkInfo;
        private final long mTimestamp;

        DebugNetworkInfo(@Nonnull final DetailedNetworkInfo networkInfo, final long timestamp) {
            mNetworkInfo = Preconditions.checkNotNull(networkInfo, "detailedNetworkInfo");
            // Both callers pass System.currentTimeMillis, so this is an epoch timestamp in
            // milliseconds.
            mTimestamp = Preconditions2.checkNonNegative(timestamp, "timestamp");
        }

        public DetailedNetworkInfo getDetailedNetworkInfo() {
            return mNetworkInfo;
        }
    }

    /**
     * Returns the reference to the singleton instance of {@link MetricsDebugger}.
     */
    @Nonnull
    public static MetricsDebugger getInstance() {
        // The holder class is loaded on the first call here, so the instance and its
        // NetworkConnectionManager lookup are created lazily.
        return SingletonHolder.sInstance;
    }

    private MetricsDebugger() {
        this(NetworkConnectionManager.getInstance());
    }

    /**
     * Lets tests supply their own network manager instead of the shared instance.
     */
    @VisibleForTesting
    MetricsDebugger(@Nonnull final NetworkConnectionManager networkConnectionManager) {
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
    }

    @Nonnull
    private Query addQuery(@Nonnull final Request<?> request, @Nonnull final String description) {
        final Query q = new Query(description);
        // Putting a request that is already mapped replaces its query but keeps its first position
        // in the insertion-ordered map, which is the order pruning walks.
        mQueries.put(request, q);
        return q;
    }

    private void cleanUpQueriesAndNotifyListeners() {
        // After pruning, at most 20 entries remain; removeCompletedQueries decides which ones
        // survive.
        final int maxPendingQueriesToRetain = 20;
        // Pruning runs first so listeners receive the trimmed collection.
        removeCompletedQueries(maxPendingQueriesToRetain);
        notifyListenersLocked();
    }

    /**
     * Must be called once in order to listen for metrics.
     * @param enableMetrics whether metrics should be enabled
     */
    public void initialize(final boolean enableMetrics) {
        // Marks initialization as started; complete below marks it finished, and each request
        // callback checks this latch before reading mShouldEnableMetrics.
        mInitLatch.start(30, TimeUnit.SECONDS);

        mShouldEnableMetrics = enableMetrics;
        if (mShouldEnableMetrics) {
            // Seeds the history before registering the listener, so the first change callback has
            // a newest entry to compare against and a repeat of the current state is ignored.
            mNetworkStateWithTimingInformation.addFirst(new DebugNetworkInfo(mNetworkConnectionManager.getNetworkInfo(), System.currentTimeMillis()));
            mNetworkConnectionManager.registerListener(new DebugConnectionChangeListener());
        }
        mInitLatch.complete();
    }

    /**
     * Remove old queries to keep internal state from growing unbounded.
     * @param maxPendingRequests maximum number of queries to retain.
     */
    private void removeCompletedQueries(final int maxPendingRequests) {
        // Callers must already hold mLock; this runs only from inside locked callbacks.
        mLock.checkLocked("RemoveCompletedQueries");
        // Only look at the oldest set of queries.

        int numPendingQueries = 0;
        // Iterates a snapshot of the entries, oldest first, so removing from mQueries inside the
        // loop cannot disturb the iteration.
        for (Iterator<Map.Entry<Request<?>, Query>> it = ImmutableSet.copyOf(mQueries.entrySet()).iterator(); it.hasNext(); ) {
            final Map.Entry<Request<?>, Query> entry = it.next();
            final boolean isFinalQueryStatus = entry.getValue().getStatus().isFinal();
            final long currentTimeMillis = System.currentTimeMillis();
            // Pending queries still have an end time of zero, so this is true for them, but the
            // isFinal test keeps them.
            final boolean isPastCompletionFilterDiscardTimeMillis = (entry.getValue().mEndTimeMillis + TimeUnit.SECONDS.toMillis(10) <= currentTimeMillis);
            // Removes a final query once ten seconds have passed since its end time, and removes
            // every entry, pending or not, once 20 entries have been kept. Example: with 25
            // pending queries, the 20 added first stay and the 5 newest go; a query that ended at
            // 5000 is removed from 15000 onward.
            if (isFinalQueryStatus && isPastCompletionFilterDiscardTimeMillis || numPendingQueries >= maxPendingRequests) {
                mQueries.remove(entry.getKey());
            } else {
                // Counts every retained entry, including final ones still inside their ten-second
                // window.
                ++numPendingQueries;
            }
        }
    }

    private void notifyListenersLocked() {
        mLock.checkLocked("NotifyListeners");
        // Listeners receive immutable copies taken under mLock, so later changes to the map or
        // deque do not alter what they were given.
        mListenerProxy.onDebugMetricsChanged(ImmutableList.copyOf(mQueries.values()), ImmutableList.copyOf(mNetworkStateWithTimingInformation));
    }

    private void onConnectionChange(@Nonnull final DetailedNetworkInfo newNetworkInfo) {
        final ProfiledLock.Key key = mLock.lock("ConnectionChange");
        try {
            // A state equal to the newest recorded one is ignored, so repeated callbacks for the
            // same network neither grow the history nor notify listeners.
            final DebugNetworkInfo previousNetworkInfo = mNetworkStateWithTimingInformation.peekFirst();
            if (previousNetworkInfo != null && newNetworkInfo.equals(previousNetworkInfo.getDetailedNetworkInfo())) {
                return;
            }
            // Newest states go first; trimming the tail keeps only the five most recent, so adding
            // a sixth evicts the oldest.
            mNetworkStateWithTimingInformation.addFirst(new DebugNetworkInfo(newNetworkInfo, System.currentTimeMillis()));
            if (mNetworkStateWithTimingInformation.size() > 5) {
                mNetworkStateWithTimingInformation.pollLast();
            }
            // Unlike the request callbacks, this path does not prune queries.
            notifyListenersLocked();
        } finally {
            mLock.unlock(key);
        }
    }

    @Override
    public void onExecutionCompleteEvent(@Nonnull final ExecutionCompleteEvent event, @Nonnull final Request<?> request) {
        mInitLatch.checkInitialized();

        if (!mShouldEnableMetrics) {
            return;
        }

        final ProfiledLock.Key key = mLock.lock("OnExecutionCompleteEvent");
        try {
            // Only failed executions update the query here.
            if (event.getState() == ExecutionCompleteEvent.State.FAILURE) {
                // A request that was never added, or was already pruned, returns here without
                // pruning or notifying.
                final Query query = mQueries.get(request);

                if (query == null) {
                    return;
                }

                // Sets a final status, which stamps the end time, and replaces any earlier attempt
                // time with the whole execution duration.
                query.setStatus(Query.Status.FAILED_NETWORK);
                query.setNetworkTimeMillis(event.getExecutionDurationMillis());
            }

            // Also reached for successful executions, which leave the query unchanged but still
            // prune and notify.
            cleanUpQueriesAndNotifyListeners();
        } finally {
            mLock.unlock(key);
        }
    }

    @Override
    public void onExecutionStart(@Nonnull final Request<?> request) {
        mInitLatch.checkInitialized();

        if (!mShouldEnableMetrics) {
            return;
        }

        final ProfiledLock.Key key = mLock.lock("OnExecutionStart");
        try {
            // The description is stored without a check here; the network and response-handler
            // callbacks skip requests whose short name is null or empty.
            addQuery(request, URL_SERVICE_NAME_PROVIDER.getApiShortName(request));
            cleanUpQueriesAndNotifyListeners();
        } finally {
            mLock.unlock(key);
        }
    }

    @Override
    public void onNetworkEvent(@Nonnull final NetworkEvent event, @Nonnull final Request<?> request) {
        mInitLatch.checkInitialized();

        if (!mShouldEnableMetrics) {
            return;
        }

        // Requests without an api short name are logged and skipped before the lock is taken, so
        // their queries keep their status and no pruning runs.
        final String queryDescription = URL_SERVICE_NAME_PROVIDER.getApiShortName(request);
        if (queryDescription == null || queryDescription.isEmpty()) {
            DLog.warnf("Unable to parse api name for: %s", request.getUrl());
            return;
        }

        final ProfiledLock.Key key = mLock.lock("OnNetworkEvent");
        try {
            switch (event.getState()) {
                case SUCCESS:
                    final Query successfulQuery = mQueries.get(request);
                    if (successfulQuery == null) {
                        // The query can be null if it was removed by cleanUpQueries before this event
                        break;
                    }
                    // Network leg done: the query now waits for the response handler, and this
                    // attempt's time replaces any earlier value.
                    successfulQuery.setStatus(Query.Status.PENDING_AWAITING_PARSE);
                    successfulQuery.setNetworkTimeMillis(event.getAttemptDurationMillis());
                    break;
                case FAILURE:
                    final Query failedQuery = mQueries.get(request);
                    if (failedQuery == null) {
                        // The query can be null if it was removed by cleanUpQueries before this event
                        break;
                    }
                    // A failed attempt only raises the count; the status stays as it was until a
                    // failed execution sets FAILED_NETWORK.
                    failedQuery.incrementAttempt();

                    break;
            }
            // States other than SUCCESS and FAILURE change nothing but still prune and notify.
            cleanUpQueriesAndNotifyListeners();
        } finally {
            mLock.unlock(key);
        }
    }

    @Override
    public void onResponseHandlerEvent(@Nonnull final ResponseHandlerEvent event, @Nonnull final Request<?> request) {
        mInitLatch.checkInitialized();

        if (!mShouldEnableMetrics) {
            return;
        }

        final String queryDescription = URL_SERVICE_NAME_PROVIDER.getApiShortName(request);
        if (queryDescription == null || queryDescription.isEmpty()) {
            DLog.warnf("Unable to parse api name for: %s", request.getUrl());
            return;
        }

        final ProfiledLock.Key key = mLock.lock("OnResponseHandlerEvent");
        try {
            final Query query = mQueries.get(request);
            if (query == null) {
                return;
            }

            // Any handler state other than SUCCESS counts as a parse failure; both outcomes are
            // final, so the end time is stamped here.
            query.setStatus(event.getState() == ResponseHandlerEvent.State.SUCCESS ? Query.Status.SUCCEEDED : Query.Status.FAILED_PARSE);
            query.setParseTimeMillis(event.getAttemptDurationMillis());

            // Log the query on completion
            if (query.getStatus().isFinal()) {
                // Both statuses set above are final, so every call that reaches this point logs
                // the query's summary.
                DLog.logf("Query completed: %s", query);
            }

            cleanUpQueriesAndNotifyListeners();
        } finally {
            mLock.unlock(key);
        }
    }
}
