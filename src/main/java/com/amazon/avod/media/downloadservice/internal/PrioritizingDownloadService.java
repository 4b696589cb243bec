/*
 * Schedules `DownloadRequest`s on one timed executor along two paths. Requests under target
 * bitrate may go straight to the executor when immediate downloads are allowed; all others go into
 * a prioritizing queue. `updateRunningRequests` drains that queue while fewer than the maximum
 * number of concurrency-limited requests are running. Each dispatch builds a callable through
 * `DownloadCallableFactory` and delays it by the throttle. The completion callback removes the
 * request from the running maps, feeds bandwidth statistics, refills free slots and reports the
 * outcome to the request's listener. Both running maps and queue transitions are guarded by
 * `mRunningRequestsLock`.
 */
package com.amazon.avod.media.downloadservice.internal;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.BandwidthStatistics;
import com.amazon.avod.media.downloadservice.DownloadListener;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.media.framework.executors.TimeoutScheduledExecutor;
import com.amazon.avod.media.framework.resources.SurgingBufferPool;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Responsible for managing the many {@link DownloadRequest}'s that may need to be carried out by
 * the application.
 */
public class PrioritizingDownloadService implements DownloadService {

    private final TimeoutScheduledExecutor mScheduler;
    private final DownloadServiceQueue mQueuedRequests;
    /**
     * Caps only `mConcurrencyLimitedRunningRequests`; immediately dispatched requests are not
     * counted against it.
     */
    private final int mDownloadServiceMaxConcurrentDownloads;
    private final TimeSpan mLogInterval;
    private final Stopwatch mStopwatch;
    /**
     * Requests taken from the queue, mapped to their scheduled futures. Whichever path removes an
     * entry first (completion or cancellation) is the one that notifies the listener.
     */
    private final Map<DownloadRequest, ScheduledFuture> mConcurrencyLimitedRunningRequests = Maps.newConcurrentMap();
    /**
     * Requests sent by the immediate path of `submitDownloadRequest`, which bypass both the queue
     * and the concurrency cap.
     */
    private final Map<DownloadRequest, ScheduledFuture> mImmediatelyDispatchedRunningRequests = Maps.newConcurrentMap();
    private final boolean mAllowImmediateDownloads;

    private final Set<GlobalEventListener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Guards both running maps, queue dequeues and the decision of who removes an entry. The
     * completion callback takes the same lock.
     */
    private final Object mRunningRequestsLock = new Object();
    private final DownloadCallableFactory mCallableFactory;
    private final DownloadThrottle mDownloadThrottle;
    private final DownloadServiceStatisticsTracker mDownloadServiceStatsTracker;

    /**
     * Passed to every callable this service creates, so every dispatched download reports back
     * through here.
     */
    final DownloadCompletedListener mCallbackInvoker = new DownloadCompletedListener() {
        @Override
        public void onDownloadComplete(final DownloadRequest completedDownloadRequest,
                final DownloadStatistics statistics) {

            DLog.devf("DownloadRequest complete %s sizeKb: %.2f latencyMs: %s processedTimeMs: %s "
                            + "totalTimeMs: %s",
                    completedDownloadRequest.getUrl(),
                    DataUnit.BYTES.toKiloBytes(statistics.getBytesProcessed()),
                    TimeUnit.NANOSECONDS.toMillis(statistics.getLatencyInNanos()),
                    TimeUnit.NANOSECONDS.toMillis(statistics.getProcessedTimeInNanos()),
                    TimeUnit.NANOSECONDS.toMillis(statistics.getTotalTimeInNanos()));

            final Future<?> downloadCallableFuture;
            final Future<?> downloadCallableFutureV2;

            // Because scheduling code holds this lock until after its `put`, the removal here
            // cannot run ahead of the map insert, even for a zero-delay download.
            synchronized (mRunningRequestsLock) {
                downloadCallableFuture =
                        mConcurrencyLimitedRunningRequests.remove(completedDownloadRequest);
                downloadCallableFutureV2 =
                        mImmediatelyDispatchedRunningRequests.remove(completedDownloadRequest);

                mDownloadServiceStatsTracker.updateBandwidthStatistics(statistics);

                // A finished concurrency-limited request frees a slot, so the queue is drained
                // again right away.
                updateRunningRequests();
                tryLogBandwidth();
            }

            // Both futures null means a cancellation path already removed the request, and that
            // path owns listener notification.
            if (downloadCallableFuture == null && downloadCallableFutureV2 == null) {
                return;
            }

            final Future<?> completedDownloadRequestFuture =
                    downloadCallableFuture != null
                            ? downloadCallableFuture
                            : downloadCallableFutureV2;

            final DownloadListener listener = completedDownloadRequest.getListener();
            try {
                // Turns the callable's outcome into success, or into the `ExecutionException`,
                // `InterruptedException` or `CancellationException` handled below.
                completedDownloadRequestFuture.get();
                listener.onSuccess(completedDownloadRequest, statistics);
            } catch (final ExecutionException ee) {
                // Reports the underlying cause when it is an `Exception`; otherwise `firstNonNull`
                // falls back to the wrapping `ExecutionException` itself.
                listener.onFailure(completedDownloadRequest, MoreObjects.firstNonNull(
                        CastUtils.castTo(ee.getCause(), Exception.class), ee), statistics);
            } catch (final InterruptedException ie) {
                listener.onFailure(completedDownloadRequest, ie, statistics);
            } catch (final CancellationException ce) {
                // Swallow cancellation exceptions from Future#get, as this indicates that the
                // DownloadRequest's listener was already notified of its cancellation.
            }
        }
    };
    /**
     * Sends a cancelled running request back through the queued path, since the one-argument
     * overload passes `underTargetBitrate` false.
     */
    private final VoidFunction<DownloadRequest> andReenqueue = new VoidFunction<DownloadRequest>() { @Override public void apply(final DownloadRequest downloadRequest) { submitDownloadRequest(downloadRequest); } };
    /**
     * Tells the request's listener it was cancelled, without resubmitting it.
     */
    private final VoidFunction<DownloadRequest> andNotify = new VoidFunction<DownloadRequest>() { @Override public void apply(final DownloadRequest downloadRequest) { downloadRequest.getListener().onCancel(downloadRequest); } };

    /**
     * Constructor.
     */
    public PrioritizingDownloadService() {
        this(DownloadServiceConfig.INSTANCE);
    }

    @VisibleForTesting
    PrioritizingDownloadService(final DownloadServiceConfig config) {
        this(config, new DownloadServiceStatisticsTracker(config.getBandwidthAverageCount()));
    }

    @VisibleForTesting
    PrioritizingDownloadService(final DownloadServiceConfig config,
                                final DownloadServiceStatisticsTracker statsTracker) {
        // The same statistics tracker is handed to the throttle, the queue and this service.
        // Bandwidth and buffer updates recorded here therefore shape both the dispatch delays and
        // the queue's dequeue decisions.
        this(new DownloadCallableFactory(config, new SurgingBufferPool(2)),
                new DownloadThrottle(config.getMaxBackgroundThrottleDelay(),
                        config.getBackgroundThrottleFactor(),
                        statsTracker),
                statsTracker,
                new DownloadServiceQueue(config.getPrimaryBufferBeforeSecondaryDownloads(),
                        config.getLivePrimaryBufferFillRatioBeforeSecondaryDownloads(), statsTracker),
                new TimeoutScheduledExecutor("DLService",
                        config.getDownloadServiceTheadPoolSize(),
                        config.getDownloadServiceThreadPoolCoreThreadKeepAliveTime().getTotalMilliseconds(),
                        config.getDownloadServiceTimeoutSweepCadence().getTotalMilliseconds()),
                config.getBandwidthLogTimeIntervalSeconds(),
                Tickers.androidTicker(),
                config.allowImmediateDownloads(),
                config.getDownloadServiceMaxConcurrentDownloads());
    }

    /** Constructor used for testing. */
    @VisibleForTesting
    PrioritizingDownloadService(final DownloadCallableFactory callableFactory,
                                final DownloadThrottle downloadThrottle,
                                final DownloadServiceStatisticsTracker downloadStatisticsTracker,
                                final DownloadServiceQueue downloadServiceQueue,
                                final TimeoutScheduledExecutor scheduler,
                                final TimeSpan logInterval,
                                final Ticker ticker,
                                final boolean allowImmediateDownloads,
                                final int downloadServiceMaxConcurrentDownloads) {
        mCallableFactory = Preconditions.checkNotNull(callableFactory, "callableFactory");
        mDownloadThrottle = Preconditions.checkNotNull(downloadThrottle, "downloadThrottle");
        mDownloadServiceStatsTracker = Preconditions.checkNotNull(downloadStatisticsTracker, "downloadStatisticsTracker");
        mQueuedRequests = Preconditions.checkNotNull(downloadServiceQueue, "downloadServiceQueue");
        mLogInterval = Preconditions.checkNotNull(logInterval, "logInterval");
        mScheduler = Preconditions.checkNotNull(scheduler, "scheduledExecutor");
        // Starts unstarted; the first `tryLogBandwidth` call starts it, and that call does not
        // log.
        mStopwatch = Stopwatch.createUnstarted(ticker);
        mAllowImmediateDownloads = allowImmediateDownloads;
        mDownloadServiceMaxConcurrentDownloads = downloadServiceMaxConcurrentDownloads;
    }

    /**
     * Scans only the concurrency-limited map, so immediately dispatched auxiliary requests are not
     * touched. An auxiliary entry is removed even if its cancel fails, but only entries whose
     * `cancel(true)` succeeds get the callback and appear in the result. Removing keys during the
     * loop relies on the concurrent map's weakly consistent iterator.
     */
    private Collection<DownloadRequest> cancelRunningAuxiliaryRequests(final VoidFunction<DownloadRequest> callback) {
        final Collection<DownloadRequest> cancelledRequests = Lists.newArrayList();
        synchronized (mRunningRequestsLock) {
            for (final DownloadRequest runningRequest : mConcurrencyLimitedRunningRequests.keySet()) {
                final PriorityTier runningRequestPriorityTier = runningRequest.getPriority().getTier();
                if (runningRequestPriorityTier == PriorityTier.AUXILIARY) {
                    final Future<?> downloadFuture = mConcurrencyLimitedRunningRequests.remove(runningRequest);
                    DLog.logf("Cancelling %s download request for %s", runningRequestPriorityTier, runningRequest.getUrl());
                    if (downloadFuture != null && downloadFuture.cancel(true)) {
                        callback.apply(runningRequest);

                        cancelledRequests.add(runningRequest);
                    }
                }
            }
            return cancelledRequests;
        }
    }

    /**
     * Lazy-initializing holder for the main instance, which is only created when
     * getInstance() is first called.
     */
    public static final class SingletonHolder
    {
        /**
         * Loaded on the first `getInstance` call, and the JVM's class initialization makes that
         * one-time creation thread-safe.
         */
        static final PrioritizingDownloadService INSTANCE = new PrioritizingDownloadService();
    }

    /**
     * @return The instance to use for downloading
     */
    public static PrioritizingDownloadService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Submits an HTTP request to eventually be handled.
     *
     * @param request request to submit
     */
    private void submitDownloadRequest(final DownloadRequest request) {
        // Always takes the queued path, never the immediate one.
        submitDownloadRequest(request, false);
    }

    /**
     * If more time than 'mLogInterval' has elapsed, logs the bandwidth
     * utilization of this app to DLog.
     */
    private void tryLogBandwidth() {
        // Locks the stopwatch itself, since Guava's `Stopwatch` is not thread-safe. For example,
        // with a 60 s interval, a call at 59 s does nothing. A call at 61 s logs the statistics
        // and restarts timing from zero.
        synchronized (mStopwatch) {
            if (mStopwatch.isRunning()) {
                final long elapsedTime = mStopwatch.elapsed(TimeUnit.MILLISECONDS);
                if (elapsedTime > mLogInterval.getTotalMilliseconds()) {
                    DLog.logf("Application Bandwidth Observation: %s",
                            mDownloadServiceStatsTracker.getBandwidthStatistics());
                    mStopwatch.reset().start();
                }
            } else {
                mStopwatch.start();
            }
        }
    }

    /**
     * Updates the currently running requests, which may include dequeing a requestor or doing
     * other queue management.
     */
    private void updateRunningRequests() {
        synchronized (mRunningRequestsLock) {
            // Fills only free slots: with a cap of 3 and one running request, at most two are
            // dequeued. The loop stops early when the queue returns null, meaning it has nothing
            // eligible to hand out.
            while (mConcurrencyLimitedRunningRequests.size() < mDownloadServiceMaxConcurrentDownloads) {
                final DownloadRequest downloadRequest = mQueuedRequests.dequeue();
                if (downloadRequest == null) {
                    break;
                }

                final DownloadCallable runnable = mCallableFactory.newDownloadCallable(mCallbackInvoker, downloadRequest);

                // The throttle derives the start delay from the request's approximate size in
                // bytes.
                final long delayMillis =
                        mDownloadThrottle.getDelayMillis(downloadRequest.getPriority().getApprxSizeBytes());
                final ScheduledFuture<?> downloadResultFuture =
                        mScheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);

                mConcurrencyLimitedRunningRequests.put(downloadRequest, downloadResultFuture);
            }
        }
    }

    @Override
    public Collection<DownloadRequest> cancelAuxiliaryDownloadRequests() {
        final Collection<DownloadRequest> cancelledRequests = Lists.newArrayList();
        synchronized (mRunningRequestsLock) {
            // Pending auxiliary requests leave the queue and are notified here. Running ones are
            // cancelled next with `andNotify`, and both sets are returned together.
            final Collection<DownloadRequest> pendingRequests = mQueuedRequests.dequeue(PriorityTier.AUXILIARY);
            for (final DownloadRequest pendingRequest : pendingRequests) {
                DLog.logf("Cancelling AUXILIARY request %s", pendingRequest.getUrl());
                pendingRequest.getListener().onCancel(pendingRequest);
            }
            cancelledRequests.addAll(pendingRequests);
            cancelledRequests.addAll(cancelRunningAuxiliaryRequests(andNotify));
            return cancelledRequests;
        }
    }

    @Override
    public void cancelDownloadRequest(final DownloadRequest downloadRequest) {
        final boolean cancelledRequest;
        synchronized (mRunningRequestsLock) {
            final Future<?> downloadFuture = mConcurrencyLimitedRunningRequests.remove(downloadRequest);
            final Future<?> downloadFutureV2 = mImmediatelyDispatchedRunningRequests.remove(downloadRequest);
            // Tries the concurrency-limited future first, then the immediate one, then removal
            // from the queue. The result is true only if one of them actually cancelled or removed
            // the request.
            cancelledRequest = downloadFuture != null ? downloadFuture.cancel(true)
                    : downloadFutureV2 != null ? downloadFutureV2.cancel(true)
                    : mQueuedRequests.remove(downloadRequest);
            // Refills any slot this cancellation freed.
            updateRunningRequests();
        }
        if (cancelledRequest) {
            // The listener is called outside the lock, and only when cancellation or removal
            // succeeded.
            downloadRequest.getListener().onCancel(downloadRequest);
        }
    }

    @Override
    public Collection<DownloadRequest> enableSecondaryDownloads(final boolean shouldEnable, final boolean useOverrideTimeWindow) {
        final Collection<DownloadRequest> enabledRequests = Lists.newArrayList();

        // The queue's state changes first, so auxiliary requests re-enqueued below land in a queue
        // that already knows secondary downloads are off.
        mQueuedRequests.enableSecondaryDownloads(shouldEnable);

        // When enabling, nothing is cancelled and an empty collection is returned. When disabling,
        // the result holds the running auxiliary requests that were cancelled and re-enqueued.
        if (!shouldEnable) {
            DLog.logf("Disabling secondary requests, checking for running requests to cancel...");

            enabledRequests.addAll(cancelRunningAuxiliaryRequests(andReenqueue));

            updateRunningRequests();
        }

        for (final GlobalEventListener listener : mListeners) {
            listener.onSecondaryDownloadsEnabledStateChange(shouldEnable, useOverrideTimeWindow);
        }

        return enabledRequests;
    }

    @Override
    public BandwidthStatistics getBandwidthStatistics() {
        return mDownloadServiceStatsTracker.getBandwidthStatistics();
    }

    @Override
    public void restrictBackgroundDownloads(final boolean shouldRestrict) {
        mQueuedRequests.restrictBackgroundDownloads(shouldRestrict);
        // A change in background restriction may make queued requests eligible, so the queue is
        // drained again.
        updateRunningRequests();
    }

    @Override
    public void setMaxPrimaryContentBufferInNanos(final long bufferDurationInNanos) {
        // Only records the new cap; nothing is re-dispatched until a later buffer update or
        // completion.
        mDownloadServiceStatsTracker.setMaxBufferLengthInNanos(bufferDurationInNanos);
    }

    @Override
    public void submitDownloadRequest(final DownloadRequest request, final boolean underTargetBitrate) {
        // The immediate path needs both the config switch and the caller's `underTargetBitrate`.
        // It schedules under the lock so that completion cannot miss the map entry.
        if (mAllowImmediateDownloads && underTargetBitrate) {
            synchronized (mRunningRequestsLock) {
                final DownloadCallable runnable = mCallableFactory.newDownloadCallable(mCallbackInvoker, request);
                final long delayMillis =
                        mDownloadThrottle.getDelayMillis(request.getPriority().getApprxSizeBytes());
                final ScheduledFuture<?> downloadResultFuture =
                        mScheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
                mImmediatelyDispatchedRunningRequests.put(request, downloadResultFuture);
            }
        } else {
            mQueuedRequests.enqueue(request);
            updateRunningRequests();
        }
    }

    @Override
    public void updatePrimaryContentBufferInNanos(final long durationInNanos) {
        // A longer or shorter primary buffer can change what the queue will hand out, for example
        // secondary requests, so the slots are refilled.
        mDownloadServiceStatsTracker.updateBufferLengthInNanos(durationInNanos);
        updateRunningRequests();
    }

    /**
     * Builds the per-request callables. In the code shown it is called only while
     * `mRunningRequestsLock` is held, so its unsynchronized config cache is reached by one thread
     * at a time.
     */
    static class DownloadCallableFactory {

        private final DownloadServiceConfig mConfig;
        private final SurgingBufferPool mSurgingBufferPool;

        private boolean mAreConfigsCached;
        private boolean mSocketTaggingEnabled;
        private boolean mShouldUseThrottledMeteringInputStream;
        private TimeSpan mThrottledMeteringInputStreamTimeThreshold;
        private boolean mFailOnContentLengthMismatch;
        private boolean mShouldPingServerAfterDownloadFailure;
        private String mPingUrl;
        private boolean mIsEnabledDTIDInQueryParameter;
        private String mUserAgent;
        private int mConnectTimeoutMillis;
        private int mReadTimeoutMillis;
        private boolean mRequestGzipCompression;
        private boolean mIsHttpResponseCacheEnabled;
        private TimeSpan mHttpResponseCacheMaxAge;
        private boolean mAreRequestTimeoutsStrictlyEnforced;

        public DownloadCallableFactory(final DownloadServiceConfig config,
                                       final SurgingBufferPool surgingBufferPool) {
            mConfig = Preconditions.checkNotNull(config, "config");
            mSurgingBufferPool = Preconditions.checkNotNull(surgingBufferPool, "surgingBufferPool");
        }

        /**
         * Cache the config values, so that we don't have to read the config flags and parameters
         * for every download request.
         */
        private void cacheConfigs() {
            // Config values are read on the first callable and kept; later config changes are not
            // seen by this factory.
            if (!mAreConfigsCached) {
                mSocketTaggingEnabled = mConfig.isSocketTaggingEnabled();
                mShouldUseThrottledMeteringInputStream = mConfig.shouldUseThrottledMeteringInputStream();
                mThrottledMeteringInputStreamTimeThreshold = mConfig.getThrottledMeteringInputStreamTimeThreshold();
                mFailOnContentLengthMismatch = mConfig.failOnContentLengthMismatch();
                mShouldPingServerAfterDownloadFailure = mConfig.shouldPingServerAfterDownloadFailure();
                mPingUrl = mConfig.getPingUrl();
                mUserAgent = mConfig.getHttpUserAgent();
                mConnectTimeoutMillis = mConfig.getHttpConnectionTimeoutMilliseconds();
                mReadTimeoutMillis = mConfig.getHttpSocketTimeoutMilliseconds();
                mIsEnabledDTIDInQueryParameter = mConfig.shouldAddDTIDForManifestAndFragment();
                mRequestGzipCompression = mConfig.shouldRequestGzipCompression();
                mIsHttpResponseCacheEnabled = mConfig.isHttpResponseCacheEnabled();
                mHttpResponseCacheMaxAge = mConfig.getHttpResponseCacheMaxAge();
                mAreRequestTimeoutsStrictlyEnforced = mConfig.areRequestTimeoutsStrictlyEnforced();

                mAreConfigsCached = true;
            }
        }

        /**
         * Create a Callable instance to be enqueued.
         */
        public DownloadCallable newDownloadCallable(
                final DownloadCompletedListener callbackInvoker, final DownloadRequest request) {
            cacheConfigs();
            // The client is chosen by each request's redirect setting. A null client means OkHttp
            // was not initialized or is disabled.
            final OkHttpClient okHttpClient = OkHttpClientFactory.getInstance().getOkHttpClient(request.shouldAllowHttpRedirects());
            if (okHttpClient != null) {
                // The V2 requester gets its timeouts from the OkHttp client, so only the V1 path
                // below passes connect and read timeouts itself.
                return new DownloadCallableV2(
                        new DownloadCallableV2.OkHttpRequester(
                                okHttpClient, mUserAgent, mIsEnabledDTIDInQueryParameter,
                                mRequestGzipCompression),
                        NetworkConnectionManager.getInstance(),
                        callbackInvoker,
                        request,
                        DownloadStatistics.newBuilder(),
                        Tickers.androidTicker(),
                        mSurgingBufferPool,
                        mSocketTaggingEnabled,
                        mShouldUseThrottledMeteringInputStream,
                        mThrottledMeteringInputStreamTimeThreshold,
                        mFailOnContentLengthMismatch,
                        mShouldPingServerAfterDownloadFailure,
                        mPingUrl,
                        mIsHttpResponseCacheEnabled,
                        mHttpResponseCacheMaxAge,
                        mAreRequestTimeoutsStrictlyEnforced);
            } else {
                return new DownloadCallableV1(
                        new DownloadCallableV1.ConnectionOpener(
                                mUserAgent, mConnectTimeoutMillis, mReadTimeoutMillis,
                                mIsEnabledDTIDInQueryParameter, mRequestGzipCompression),
                        NetworkConnectionManager.getInstance(),
                        callbackInvoker,
                        request,
                        DownloadStatistics.newBuilder(),
                        Tickers.androidTicker(),
                        mSurgingBufferPool,
                        mSocketTaggingEnabled,
                        mShouldUseThrottledMeteringInputStream,
                        mThrottledMeteringInputStreamTimeThreshold,
                        mFailOnContentLengthMismatch,
                        mShouldPingServerAfterDownloadFailure,
                        mPingUrl,
                        mIsHttpResponseCacheEnabled,
                        mHttpResponseCacheMaxAge,
                        mAreRequestTimeoutsStrictlyEnforced);
            }
        }
    }

    /**
     * Internal function interface used for our currently supported callbacks.
     *
     * @param <T> type of argument to apply
     */
    private interface VoidFunction<T> {

        /**
         * Applies this function to the given argument.
         *
         * @param t the argument applied to the function
         */
        void apply(T t);
    }
}
