/*
 * Downloads one fragment at a time for a FragmentDownloadController, first checking the local
 * content store and, on a hit, reporting success asynchronously on the retry executor without
 * contacting the network. On a miss it builds a lazy fragment request, submits it to the
 * DownloadService and registers itself as the listener, so progress, success and failure come back
 * through the DownloadListener callbacks and are forwarded to the controller. Each failure
 * schedules a retry of the adjusted URI after a delay that grows linearly with the try count,
 * capped by the configured maximum. initialize must run before download because it supplies the
 * context, controller, backoff and timeout. Cancellation, the current request and the attempt
 * counters are shared under one mutex, so callbacks and retries arriving after cancel are dropped.
 */
package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadListener;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Downloads a fragment through a DownloadService, including cache lookup and retry logic.
 */
public class DownloadServiceDownloadTracker implements DownloadListener {
    /**
     * Guards mIsCancelled, mRequest, mTryCount and mAggregateTimeInNanoseconds, which are touched
     * from the caller thread, download service callbacks and tasks on the retry executor.
     */
    private final Object mStateMutex = new Object();

    private final SmoothStreamingContentStore mContentStore;

    private final DownloadService mDownloadService;

    private final FragmentValidator mValidator;

    private final SmoothStreamingDownloadExceptionUtils mExceptionUtils;

    private final SmoothStreamingRequestPrioritizationUtils mPrioritizationUtils;

    private final SmoothStreamingPlaybackConfig mPlaybackConfig;

    private final TimeSpan mMaximumRetryDelay;

    private final ScheduledExecutorService mScheduledRetryExecutor;

    private final SurgingResourcePool<GrowableBuffer> mBufferPool;
    /**
     * Only consulted for live streams; queueDownload always allows CDN redirects for non-live
     * content.
     */
    private final boolean mShouldAllowCdnFragmentRedirects;

    // Needs to be reported in the DownloadController
    private final long mDownloadHandle;

    protected ContentSessionContext mContext;
    protected FragmentDownloadController mDownloadController;
    /**
     * Replaced on every queued attempt, retries included; each listener callback rejects a request
     * that is not equal to this one, so only the latest attempt is accepted.
     */
    protected SmoothStreamingLazyFragmentRequest mRequest;
    protected boolean mIsCancelled = false;
    /**
     * Counts finished attempts, both failures and the final success, so a first-try success
     * reports 1; it also becomes the retry count of the next request and the multiplier for the
     * retry delay.
     */
    private int mTryCount = 0;

    private boolean mShouldConsumeExactAudioFragment;
    private TimeSpan mRetryDelayBackoff;
    /**
     * Sum of total time over every attempt, failed ones included, reported to the controller only
     * on success.
     */
    private long mAggregateTimeInNanoseconds = 0;

    /**
     * Set by initialize and handed to every request this tracker builds.
     */
    private long mTimeOutInNanos;

    /**
     * Creates a new tracker that will use the specified download service to download fragments.
     */
    DownloadServiceDownloadTracker(final DownloadService downloadService,
                                               final FragmentValidator validator,
                                               final SmoothStreamingContentStore contentStore,
                                               final SmoothStreamingDownloadExceptionUtils exceptionUtils,
                                               final SmoothStreamingRequestPrioritizationUtils prioritizationUtils,
                                               final SmoothStreamingPlaybackConfig playbackConfig,
                                               final ScheduledExecutorService scheduledRetryExecutor,
                                               final SurgingResourcePool<GrowableBuffer> bufferPool,
                                               final long handle
    ) {
        mContentStore = contentStore;
        mDownloadService = downloadService;
        mValidator = validator;
        mExceptionUtils = exceptionUtils;
        mPrioritizationUtils = prioritizationUtils;
        mPlaybackConfig = playbackConfig;

        // Cache this configuration value here as it is retrieved inside the callback one or more times
        mMaximumRetryDelay = playbackConfig.getMaximumRetryDelay();

        mScheduledRetryExecutor = scheduledRetryExecutor;
        mBufferPool = bufferPool;
        mDownloadHandle = handle;
        mShouldAllowCdnFragmentRedirects = playbackConfig.shouldAllowCdnFragmentRedirects();
    }

    /**
     * Builds a brand-new request for each attempt rather than resubmitting the old one, and stores
     * it in mRequest before submitting so callbacks can match it. The cancellation check and the
     * submit happen under the same lock as cancel, so a request is never submitted after cancel
     * has returned.
     */
    private void queueDownload(final SmoothStreamingURI uriToDownload, final int retryCount, boolean isHighPriority) {
        synchronized (mStateMutex) {
            // If we have been cancelled, then stop, since we have already notified.
            if (mIsCancelled) {
                return;
            }

            // CDN redirects follow the config flag for live streams; for any other stream the
            // request is always built with true.
            mRequest = new SmoothStreamingLazyFragmentRequest(
                    mValidator,
                    mContentStore,
                    mPrioritizationUtils,
                    mTimeOutInNanos,
                    mBufferPool,
                    mContext.getSpecification().isLiveStream() ? mShouldAllowCdnFragmentRedirects : true
            );
            // The request is initialized with this tracker as its listener before submission, so
            // the service can call back as soon as it is queued.
            mRequest.initialize(mContext, uriToDownload, retryCount, mDownloadController, this);
            mDownloadService.submitDownloadRequest(mRequest, isHighPriority);
        }
    }

    /**
     * Only a TimeoutException gets a custom message, built from the adjusted URI, the bytes
     * processed and the processed time in ms (e.g. 2,000,000 ns becomes 2 ms); any other exception
     * passes a null message and leaves the wording to the exception utils. Reads mRequest, so
     * callers hold the mutex.
     */
    private ContentException translateException(final Exception e, final DownloadStatistics statistics) {
        final String errorMessage =
                e instanceof TimeoutException ?
                        String.format(
                                Locale.US,
                                "Fragment %s timed out (got %s bytes in %s ms). ",
                                mRequest.getAdjustedUri(),
                                statistics.getBytesProcessed(),
                                TimeUnit.NANOSECONDS.toMillis(statistics.getProcessedTimeInNanos())
                        )
                        : null;
        return mExceptionUtils.translateExceptionForFragment(
                e,
                errorMessage,
                statistics
        );
    }

    /**
     * The flag is set before the service is asked to cancel, so any callback or scheduled retry
     * that later takes the mutex sees it and does nothing; if nothing was queued yet, only the
     * flag changes.
     */
    public void cancel() {
        synchronized (mStateMutex) {
            mIsCancelled = true;
            if (mRequest != null) {
                mDownloadService.cancelDownloadRequest(mRequest);
            }
        }
    }

    /**
     * Returns the URI to consume from the store, or null when a download is needed. Init
     * fragments, and audio fragments when exact audio is configured, match only the exact URI and
     * never fall through to the later branch. For other fragments requireExactQuality chooses
     * between an exact match and any stored quality, and on a hit the best stored quality is
     * returned, which can differ from the requested one; a ContentException there also yields
     * null.
     */
    SmoothStreamingURI checkCache(final SmoothStreamingURI uri, final boolean requireExactQuality) {
        if (uri.isInitFragment()) {
            if (mContentStore.isFragmentAvailable(mContext, uri)) {
                return uri;
            }
        } else if (uri.isAudio() && mShouldConsumeExactAudioFragment) {
            // If the exact audio fragment is available, return it
            if (mContentStore.isFragmentAvailable(mContext, uri)) {
                return uri;
            }
        } else if (requireExactQuality ? mContentStore.isFragmentAvailable(mContext, uri) : mContentStore.isAnyFragmentAvailable(mContext, uri)) {
            try {
                return mContentStore.getBestQualityAvailable(mContext, uri);
            } catch (ContentException e) {
                // Fall through and just try to fetch the fragment.
                DLog.warnf("Failed to get existing fragment quality...");
            }
        }

        return null;
    }

    /**
     * Downloads the specified fragment (including appropriate retry and caching) with default priority.
     */
    public void download(final SmoothStreamingURI uri) {
        download(uri, false);
    }

    /**
     * Downloads the specified fragment (including appropriate retry and caching) at a specific priority.
     */
    public void download(final SmoothStreamingURI uri, boolean isHighPriority) {
        // First, look in the cache...

        final SmoothStreamingURI cachedUri = checkCache(uri, uri.getFragmentType() == FragmentType.UPGRADE);
        // UPGRADE fragments count as cached only at their exact quality; any other fragment type
        // accepts whatever quality the store holds.
        if (cachedUri != null) {
            try {
                // Downloading the fragment is typically asynchronous so make it so here as well.
                mScheduledRetryExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mStateMutex) {
                            if (!mIsCancelled) {
                                mDownloadController.notifyDownloadSuccess(cachedUri, mDownloadHandle);
                            } else {
                                DLog.logf("Skipping notifyDownloadSuccess as this session was canceled already.");
                            }
                        }
                    }
                });
            } catch (RejectedExecutionException e) {
                // When the executor rejects the task, neither a success notification nor a
                // download happens for this call.
                DLog.logf("Executor was terminated but we are still trying to notifyDownloadSuccess. Callback will not be called.");
            }
        } else {
            // A cache miss starts the first attempt with retry count 0.
            queueDownload(uri, 0, isHighPriority);
        }
    }

    public long getDownloadHandle() {
        return mDownloadHandle;
    }

    /**
     * Initializes the tracker for the specified context and controller.
     */
    public void initialize(final ContentSessionContext context,
                           final FragmentDownloadController controller,
                           final long timeoutInNanos) {
        // Must run before download, since queueDownload and checkCache read the context,
        // controller and these settings.
        mContext = context;
        mDownloadController = controller;
        mShouldConsumeExactAudioFragment =
                mPlaybackConfig.shouldConsumeExactAudioFragment(context.getSpecification().isLiveStream());
        // Backoff depends on the session type, while exact-audio consumption depends on whether
        // the stream is live.
        mRetryDelayBackoff = mPlaybackConfig.getRetryDelayBackoff(context.getSessionType());
        mTimeOutInNanos = timeoutInNanos;
    }

    @Override
    public void onCancel(final DownloadRequest request) {
        // Only asserts consistency: the request must be the current one and cancel must already
        // have set the flag; nothing is forwarded.
        Preconditions.checkArgument(request.equals(mRequest), "We didn't submit this request!");
        Preconditions.checkState(mIsCancelled, "Shouldn't get cancelled unless we requested it!");
    }

    @Override
    public void onDownloadProgress(final DownloadRequest request, final DownloadStatistics statistics, final long bytesDelta) {
        // The request match is asserted outside the mutex; the forward happens inside it, so it
        // cannot interleave with cancel.
        Preconditions.checkArgument(request.equals(mRequest), "We didn't submit this request!");
        synchronized (mStateMutex) {
            if (!mIsCancelled) {
                mDownloadController.onDownloadProgress(mRequest.getAdjustedUri(), mDownloadHandle, mTryCount, statistics, bytesDelta);
            } else {
                DLog.logf("onDownloadProgress was called but the session was canceled. Not propagating the event.");
            }
        }
    }

    @Override
    public void onFailure(final DownloadRequest request, final Exception e, final DownloadStatistics statistics) {
        Preconditions.checkArgument(request.equals(mRequest), "We didn't submit this request!");
        Preconditions.checkNotNull(statistics, "statistics");
        synchronized (mStateMutex) {
            if (!mIsCancelled) {
                // A failed attempt's time and count are recorded before the controller is told, so
                // the reported try count includes this failure.
                mAggregateTimeInNanoseconds += statistics.getTotalTimeInNanos();
                ++mTryCount;

                mDownloadController.onFailure(mRequest.getAdjustedUri(),
                        mDownloadHandle,
                        mRequest.getManifestUrl(),
                        translateException(e, statistics),
                        mTryCount,
                        statistics);
                // Linear backoff with a cap: with a 500 ms backoff and a 1200 ms maximum, tries 1,
                // 2 and 3 wait 500, 1000 and 1200 ms.
                final long retryDelayMs = Math.min(
                        mRetryDelayBackoff.getTotalMilliseconds() * mTryCount,
                        mMaximumRetryDelay.getTotalMilliseconds());
                try {
                    // The retry reads mRequest and mTryCount when it runs, not when scheduled, and
                    // retries the failed request's adjusted URI; queueDownload takes the mutex and
                    // rechecks cancellation. Retries are high priority except in the two cache
                    // session types.
                    mScheduledRetryExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            final ContentSessionType sessionType = mContext.getEffectiveSessionType();
                            queueDownload(
                                    mRequest.getAdjustedUri(), mTryCount,
                                    sessionType != ContentSessionType.CONTENT_CACHE && sessionType != ContentSessionType.LIVE_CACHE);

                        }
                    }, retryDelayMs, TimeUnit.MILLISECONDS);
                } catch (RejectedExecutionException exception) {
                    // If scheduling is rejected, the controller has already received the failure
                    // but no further attempt is made.
                    DLog.logf("Executor was terminated but we are still trying to enqueue download. Not enqueuing");
                }
            } else {
                DLog.logf("onFailure was called but the session was canceled. Not propagating the event.");
            }
        }
    }

    @Override
    public void onSuccess(final DownloadRequest request, final DownloadStatistics statistics) {
        Preconditions.checkArgument(request.equals(mRequest), "We didn't submit this request!");
        synchronized (mStateMutex) {
            if (!mIsCancelled) {
                // Success also counts as an attempt, so the controller sees the total number of
                // tries and the time summed over all of them.
                mAggregateTimeInNanoseconds += statistics.getTotalTimeInNanos();
                ++mTryCount;

                mDownloadController.onSuccess(
                        mRequest.getAdjustedUri(),
                        mDownloadHandle,
                        mRequest.getManifestUrl(),
                        mTryCount,
                        mAggregateTimeInNanoseconds,
                        statistics
                );
            } else {
                DLog.logf("onSuccess was called but the session was canceled. Not propagating the event.");            }
        }
    }
}
