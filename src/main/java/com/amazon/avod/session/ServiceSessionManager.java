package com.amazon.avod.session;

import android.content.Context;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.session.perf.SessionTags;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.threading.ProfiledRunnable;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A {@link ServiceSessionManager} is responsible for offering the current session id for the current service session.
 * The session id is updated asynchronously through the {@link SessionRetriever}.
 */
public class ServiceSessionManager implements SessionIdFetchingCallback {
    private final ExecutorService mExecutorService;
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    /**
     * In-memory session id; persisted to the {@link SessionConfig} cache when updated.
     */
    private volatile String mSessionId = null;

    private volatile SessionRetriever mSessionRetriever;
    private volatile SessionConfig mSessionConfig;

    private static class SingletonHolder {
        /**
         * The default instance uses the no-op retriever, so the session id stays null unless a
         * cached value was stored earlier.
         */
        private static volatile ServiceSessionManager sInstance = new ServiceSessionManager(new NoopSessionRetriever(), SessionConfig.getInstance());
    }

    ServiceSessionManager(final SessionRetriever sessionRetriever, final SessionConfig sessionConfig) {
        mSessionRetriever = Preconditions.checkNotNull(sessionRetriever, "sessionRetriever");
        mSessionConfig = Preconditions.checkNotNull(sessionConfig, "sessionConfig");

        final String[] executorNames = {"SessionIdRetrievalExecutor"};
        // A single thread runs retrievals one after another, so two retrievals never overlap when
        // writing mSessionId.
        mExecutorService = ExecutorBuilder.newBuilderFor(ServiceSessionManager.class, executorNames).withFixedThreadPoolSize(1).build();
    }

    /**
     * @return The singleton instance.
     */
    public static ServiceSessionManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * @return The current session id, which may be out of date
     * subject to the async updates invoked by {@link #retrieveSessionId()}.
     */
    public String getSessionId() {
        // Throws if initialize has not started; the value may still be the cached or null id while
        // a retrieval is pending.
        mInitializationLatch.checkInitialized();
        return mSessionId;
    }

    /**
     * Initialize the retriever.
     *
     * @param context {@link Context} for initialization.
     */
    public void initialize(final Context context) {
        // The latch is started before the retriever is initialized so that waiters block until
        // complete; the 30 seconds bounds that wait.
        mInitializationLatch.start(30, TimeUnit.SECONDS);
        final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.CRITICAL, SessionTags.TRACE_INITIALIZATION);
        mSessionRetriever.initialize(context);
        Profiler.endTrace(traceKey);
        mInitializationLatch.complete();
    }

    @Override
    public void onSessionIdFetched(final String sessionId) {
        DLog.devf("Successfully retrieved sessionId \"%s\" from %s.", sessionId, mSessionRetriever);
        // Passing true always overwrites both the cache and the in-memory id, including with null.
        reportMetricsAndUpdateSessionIdIfNecessary(sessionId, SessionIdMetrics.SESSION_ID_NOT_CHANGED, SessionIdMetrics.SESSION_ID_CHANGED, true);
        Profiler.trigger(SessionTags.RETRIEVAL_SUCCESS);
        Profiler.reportCounterWithNameParameters(SessionIdMetrics.SESSION_ID_RETRIEVAL_SUCCESS, ImmutableList.of(mSessionRetriever.type()));
    }

    /**
     * Report metric and update session id if necessary.
     *
     * @param sessionId               the session id retrieved from session retriever.
     * @param sessionIdNotChangedType sessionIdNotChanged metrics type.
     * @param sessionIdChangedType    sessionIdChanged metrics type.
     * @param shouldUpdate            true iff should update sessionId internally.
     */
    public void reportMetricsAndUpdateSessionIdIfNecessary(final String sessionId, final SessionIdMetrics sessionIdNotChangedType,
                                                    final SessionIdMetrics sessionIdChangedType, final boolean shouldUpdate) {

        // Null-safe equality: two nulls count as unchanged, one null and one value count as
        // changed.
        if ((mSessionId == null && sessionId == null) || (mSessionId != null && mSessionId.equals(sessionId))) {
            Profiler.reportCounterWithNameParameters(sessionIdNotChangedType, ImmutableList.of(mSessionRetriever.type()));
        } else {
            Profiler.reportCounterWithNameParameters(sessionIdChangedType, ImmutableList.of(mSessionRetriever.type()));
        }

        if (shouldUpdate) {
            // The cache is written before the field, so a later retrieval that reloads from the
            // cache sees the new id.
            mSessionConfig.setCachedSessionId(sessionId);
            mSessionId = sessionId;
        }
    }

    /**
     * Initiates asynchronous retrieval of a new session id on the retrieval executor.
     */
    public void retrieveSessionId() {
        mInitializationLatch.checkInitialized();
        mExecutorService.submit(new ProfiledRunnable(() -> retrieveSessionIdInternal(), Profiler.TraceLevel.INFO, "ServiceSessionManager:retrieveSessionId"));
    }

    void retrieveSessionIdInternal() {
        mInitializationLatch.checkInitialized();
        Profiler.reportCounterWithNameParameters(SessionIdMetrics.SESSION_ID_RETRIEVAL_STARTED, ImmutableList.of(mSessionRetriever.type()));
        DLog.logf("SessionId: retrieving latest sessionId.");
        // Initialize with cached value in case of retrieval failure.
        mSessionId = mSessionConfig.getCachedSessionId();
        Profiler.trigger(SessionTags.RETRIEVAL_START);
        // Copies the volatile field so the same retriever is used for the call and both log
        // messages.
        final SessionRetriever sessionRetriever = mSessionRetriever;
        try {
            sessionRetriever.retrieveSessionId(this);
        } catch (final InterruptedException ie) {
            DLog.exceptionf(ie, "Interrupted while retrieving from %s. Keeping current sessionId.", sessionRetriever);
            Profiler.trigger(SessionTags.RETRIEVAL_FAILURE);
            // Restores the interrupt flag that catching InterruptedException cleared, so the
            // executor thread can see it.
            Thread.currentThread().interrupt();
        } catch (final ExecutionException ee) {
            DLog.exceptionf(ee, "Failed to retrieve from %s. Keeping current sessionId.", sessionRetriever);
            Profiler.trigger(SessionTags.RETRIEVAL_FAILURE);
        }
    }

    /**
     * Blocks, uninterruptibly, until initialization has completed.
     */
    public void waitOnInitialized() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
    }
}
